/*
 * Shows a screen with a back arrow and a fixed title that holds one InspectionManageChildFragment
 * in its pager container. onViewCreated reads the type argument, defaulting to "100", before
 * setupViews runs, because the child fragment is built from that type.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_my_finish_inspection.*
import org.jetbrains.anko.support.v4.withArguments

class MyFinishInspectionFragment : BaseBackFragment() {
    private var type = ""
    override fun getLayoutId() = R.layout.fragment_my_finish_inspection

    private fun setupViews() {
        centerTitle.text = "已完成项目"
        leftArrow.setOnClickListener {
            // Pops this fragment, returning to the previous screen.
            this@MyFinishInspectionFragment.pop()
        }
        //动态添加Fragment到ViewPager容器
        val transaction = childFragmentManager.beginTransaction()
        // Uses replace rather than add, so running this again swaps the child instead of stacking
        // a second one. The fixed arguments true, "30" and "sort_by_stop_at" are passed through
        // unchanged.
        transaction.replace(R.id.pager,
            InspectionManageChildFragment.newInstance(type,true,"30","sort_by_stop_at"))
        transaction.commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("arg_type") ?: "100"
        setupViews()
    }

    companion object {
        fun newInstance(type: String): MyFinishInspectionFragment {
            return MyFinishInspectionFragment().withArguments(
                    "arg_type" to type
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
