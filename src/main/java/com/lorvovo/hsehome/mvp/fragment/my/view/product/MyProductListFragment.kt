/*
 * Shows a screen titled by its type code that hosts one MyProductChildListFragment of the same
 * type. type is read from the arguments in onViewCreated. The back arrow pops this screen, and the
 * child list is placed in flContainer. No hcId is passed down, so the child sends a null hcId and
 * builds its adapter with the flag true.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.product

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_my_product_list.*
import org.jetbrains.anko.support.v4.withArguments

class MyProductListFragment : BaseBackFragment() {

    private var type = "" // pub,buy,col

    companion object {
        fun newInstance(type: String) = MyProductListFragment().withArguments(Pair("arg_type", type))
    }

    private val layoutIdLazy by lazy { R.layout.fragment_my_product_list }
    override fun getLayoutId() = layoutIdLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! throws when arg_type is missing; newInstance always sets it.
        type = arguments?.getString("arg_type")!!
        initTitleAndContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initTitleAndContent() {
        leftArrow.setOnClick { pop() }
        // An unrecognised type leaves the title empty while the child list still loads with that
        // type.
        centerTitle.text = when (type) {
            "pub" -> getString(R.string.my_publish)
            "buy" -> getString(R.string.my_buy)
            "col" -> getString(R.string.my_collection)
            else -> ""
        }

        // replace leaves only the newly created child list in flContainer.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.flContainer,
            MyProductChildListFragment.newInstance(
                type
            )
        )
        transaction.commit()
    }
}
