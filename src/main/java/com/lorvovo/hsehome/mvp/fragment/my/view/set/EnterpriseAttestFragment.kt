/*
 * Shows the enterprise certification introduction screen and, when the confirm image is tapped,
 * opens the certified-enterprise screen by posting an event. The base class inflates the layout
 * named by getLayoutId, and onViewCreated then calls initView. initView needs the view to exist
 * because it calls requireView. Tapping confirm first checks the user's HHFE_CPY_VERIFY permission
 * and shows a toast instead of navigating when that check fails.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus

/**
 * 企业认证
 */

class EnterpriseAttestFragment : BaseStatisticsFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): EnterpriseAttestFragment {
            return EnterpriseAttestFragment()
        }
    }

    private fun initView() {
        val ivStatus = requireView().findViewById<ImageView>(R.id.ivEnterprise)
        ivStatus.setImageResource(R.drawable.attest_introduction_enterprise_iv)

        val ivAttestConfirm = requireView().findViewById<ImageView>(R.id.ivAttestConfirm)
        ivAttestConfirm.setOnClick {
            val permission = UserUtils.getUtkPermission()
            // A null permission object and a null or zero field both fall back to 0, so only a
            // positive value gets past this check; for example, 0 shows the toast and returns.
            if ((permission?.HHFE_CPY_VERIFY ?: 0) <= 0) {
                //没有该权限就不显示认证信息
                showMessageToast()
                return@setOnClick
            }
            // The guide flag is read from the parent only when the parent is a
            // TissueAttestFragment; any other parent, or none, gives false.
            val guide = (parentFragment as? TissueAttestFragment)?.isGuide() ?: false
            // The next screen is started by whatever handles StartFragmentEvent, not by this
            // fragment.
            EventBus.post(
                StartFragmentEvent(
                    EnterpriseCertifiedFragment.FACTORY.create(
                        true,
                        guide
                    )
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_enterprise_attest
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so that requireView() inside initView returns the inflated view
        // rather than throwing.
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
