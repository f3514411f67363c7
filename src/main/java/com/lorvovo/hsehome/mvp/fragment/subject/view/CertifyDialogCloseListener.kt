/*
 * Handles the buttons of the certification prompt. On confirm it opens a page chosen from the
 * session's company verification list; on cancel it does nothing. REAL is checked before HSE, so
 * when both entries have verifyPosting equal to 1 the CertifiedStatusFragment opens. The page
 * opens through a StartFragmentEvent posted on the app EventBus, not by starting the fragment
 * directly.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.app.Dialog
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

internal object CertifyDialogCloseListener : ComNoTitleDialog.OnCloseListener {
    override fun onClick(dialog: Dialog?, confirm: Boolean) {
        if (confirm) {
            // A REAL entry whose verifyPosting is anything other than 1, including null, falls
            // through to the HSE check, and then to the plain certification page.
            if (UserUtils.getSessionInfo()?.companyInfo?.verifyList?.REAL != null && UserUtils.getSessionInfo()?.companyInfo?.verifyList?.REAL?.verifyPosting == 1) {// 实名认证模式发帖中
                EventBus.post(
                    StartFragmentEvent(
                        CertifiedStatusFragment.newInstance()
                    )// 进入申请状态
                )
            } else if (UserUtils.getSessionInfo()?.companyInfo?.verifyList?.HSE != null && UserUtils.getSessionInfo()?.companyInfo?.verifyList?.HSE?.verifyPosting == 1) {// 审核状态
                EventBus.post(
                    StartFragmentEvent(
                        AgencyStateFragment.newInstance()
                    )// 机构状态
                )
            } else {
                EventBus.post(
                    StartFragmentEvent(
                        TissueAttestFragment.newInstance()
                    )
                )// 进入认证界面
            }
        }
    }
}
