/*
 * Shows a menu screen for one zone with a back arrow and two batch application entries. The zone
 * id arrives under the "arg_zone_id" argument and is read in onViewCreated before the click
 * handlers are set. Each entry then posts a StartFragmentEvent on EventBus that opens its target
 * fragment with that same zone id.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_personnel_batch_apply_management.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * desc：人员批量申请管理
 */
class PersonnelBatchApplyManagementFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_personnel_batch_apply_management
    private var zoneId = ""

    companion object {
        @JvmStatic
        fun newInstance(zoneId: String): PersonnelBatchApplyManagementFragment {
            // The argument key must match the one onViewCreated reads back.
            return PersonnelBatchApplyManagementFragment().withArguments("arg_zone_id" to zoneId)
        }
    }

    private fun initView() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.personnel_batch_application_management)
        tvTrainingPersonnelBatchApplication.setOnClick {
            EventBus.post(StartFragmentEvent(TrainingPersonnelBatchApplyManagementFragment.newInstance(zoneId)))
        }
        tvOfflineExaminersBatchApplication.setOnClick {
            EventBus.post(StartFragmentEvent(EnrollFragment.newInstance(zoneId)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument, toString on the null result stores the text "null" rather than an
        // empty string.
        zoneId = arguments?.getString("arg_zone_id").toString()
        initView()
    }
}
