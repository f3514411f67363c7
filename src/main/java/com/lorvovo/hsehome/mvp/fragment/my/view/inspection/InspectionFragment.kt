/*
 * Lists the inspection tools and opens each one's screen on tap. No click starts a fragment
 * directly: each posts a StartFragmentEvent that carries a new fragment instance, and whatever
 * handles that event on the EventBus does the navigation. The layout id comes from
 * InspectionToolsFragmentLayout, which is called as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck.SelfCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.PublicCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleDealWithFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_inspection_tools.*

/**
 * 检查项目管理 (/businessmanage/insp-project-manage): the entries of the inspection tools, each
 * opening its screen.
 */
class InspectionFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): InspectionFragment {
            return InspectionFragment()
        }
    }

    // InspectionToolsFragmentLayout is a () -> Int object, so calling it returns the tools layout
    // id.
    override fun getLayoutId(): Int = InspectionToolsFragmentLayout()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.inspection_tools)
        leftArrow.setOnClick { pop() }
        // My tasks and managed tasks open the same MyInspectionFragment and differ only in the
        // boolean, false here and true on the next line.
        tvMyTask.setOnClick { EventBus.post(StartFragmentEvent(MyInspectionFragment.newInstance(false))) }
        tvManageTask.setOnClick { EventBus.post(StartFragmentEvent(MyInspectionFragment.newInstance(true))) }
        tvPlan.setOnClick { EventBus.post(StartFragmentEvent(InspectionManageFragment.newInstance())) }
        tvStatistics.setOnClick { EventBus.post(StartFragmentEvent(InspectionSucDetailFragment.newInstance())) }
        tvSelfCheck.setOnClick { EventBus.post(StartFragmentEvent(SelfCheckFragment.newInstance())) }
        tvPublicCheck.setOnClick { EventBus.post(StartFragmentEvent(PublicCheckFragment.newInstance())) }
        // Opens TroubleDealWithFragment with 0.
        tvTrouble.setOnClick { EventBus.post(StartFragmentEvent(TroubleDealWithFragment.newInstance(0))) }
    }
}
