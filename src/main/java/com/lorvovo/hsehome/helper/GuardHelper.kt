/*
 * Decides whether the current user may go ahead with a certification-gated action, and prompts
 * them to certify if not. checkCertified reads the session from UserUtils and returns true when
 * certified. Otherwise it shows a dialog and returns false. The dialog's close listener can send
 * the user to a certification page by posting a StartFragmentEvent on EventBus. It then calls the
 * optional CertifyCallback. Personal or company mode is read again each time it is needed, so the
 * mode at click time picks the page.
 */
package com.lorvovo.hsehome.helper

import android.app.Dialog
import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

/**
 * 辅助检查各种必要信息的工具类
 */
object GuardHelper {

    /**
     * 检查是否已认证
     * @param callback 【可空】完成认证流程的回调
     * @return 当前是否已认证
     */
    fun checkCertified(context: Context, callback: CertifyCallback? = null): Boolean {
        // With utkLoggedIn unset this returns true at once, so no certification data is read and no
        // dialog is shown.
        if (AppSettings.utkLoggedIn.not()) return true
        return when {
            isPerson() -> {
                // Any null along this chain, such as no session or no REALNAME entry, falls to the
                // else branch. Only a verifyStatus of exactly 1 counts as certified; 0 or null
                // shows the dialog and returns false.
                when (UserUtils.getSessionInfo()?.userInfo?.verifyList?.REALNAME?.verifyStatus) {
                    1 -> true
                    else -> {
                        showCertifyDialog(context, callback)
                        false
                    }
                }
            }
            else -> {
                // The match is on exact strings: only "REAL" or "HSE" pass. A null code or any
                // other value, such as "real", shows the dialog.
                when (UserUtils.getSessionInfo()?.companyInfo?.verifyCode) {
                    ("REAL"),
                    ("HSE") -> true
                    else -> {
                        showCertifyDialog(context, callback)
                        false
                    }
                }
            }
        }
    }

    private fun isPerson() = UserUtils.isPersonalMode()

    private fun openCertificationPage() {
        // The order of the branches matters. If both REAL and HSE have verifyPosting 1,
        // CertifiedStatusFragment wins. If neither does, or verifyList is null,
        // TissueAttestFragment opens.
        val verifyList = UserUtils.getSessionInfo()?.companyInfo?.verifyList

        when {
            verifyList
                    ?.REAL
                    ?.verifyPosting == 1 -> {
                EventBus.post(StartFragmentEvent(CertifiedStatusFragment.newInstance()))
            }
            verifyList
                    ?.HSE
                    ?.verifyPosting == 1 -> {
                EventBus.post(StartFragmentEvent(AgencyStateFragment.newInstance()))
            }
            else -> {
                EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
            }
        }
    }

    private fun openPersonalCertification() {
        EventBus.post(StartFragmentEvent(PersonalCertificationInfoFragment.newInstance(false)))
    }

    private fun showCertifyDialog(context: Context, callback: CertifyCallback?) {
        // The dialog text is a fixed Chinese prefix joined to a mode-specific resource string.
        val showMsg = context.getString(
                if (isPerson()) R.string.identity_cert
                else R.string.tissue_certification
        )
        val dialog: CommomDialog = CommomDialog(
                context,
                ("为了响应绿色净网号召并更好的服务到您，在公共平台发布内容前请您先进行"
                        + showMsg),
                CertifyCloseListener(callback)
        )
        dialog.setTitleHint(true)
                .setNegativeButton("取消")
                .setPositiveButton("前往认证")
                .show()
    }

    interface CertifyCallback {
        fun onCertifyDone()
    }

    /**
     * The callback runs whether the user confirms or cancels, and after any navigation has been
     * posted. onCertifyDone therefore means the dialog was closed, not that certification
     * finished.
     */
    private class CertifyCloseListener(private val callback: CertifyCallback?) : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog, confirm: Boolean) {
            if (confirm) {
                if (isPerson()) {
                    openPersonalCertification()
                } else {
                    openCertificationPage()
                }
            }
            callback?.onCertifyDone()
        }
    }
}
