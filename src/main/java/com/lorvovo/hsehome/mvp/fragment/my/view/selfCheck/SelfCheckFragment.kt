/*
 * Shows the self-check screen: a titled page whose back arrow pops it, with a
 * SelfCheckListFragment created with false and "2" placed into flContainer by a child transaction.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_self_check.*

/**
 *   @desc: 安全自查模块
 */

class SelfCheckFragment : BaseBackFragment() {

    companion object {
        fun newInstance(): SelfCheckFragment {
            return SelfCheckFragment()
        }
    }

    // The getter is renamed so the property and the getLayoutId override get distinct JVM
    // signatures.
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_self_check }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // Using replace keeps one list fragment in the container whenever the view is recreated.
        fragmentTransaction.replace(R.id.flContainer, SelfCheckListFragment.newInstance(false, "2"))
        fragmentTransaction.commit()
    }

    private fun initView() {
        centerTitle.text = getString(R.string.self_check)
        leftArrow.setOnClickListener {
            pop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
