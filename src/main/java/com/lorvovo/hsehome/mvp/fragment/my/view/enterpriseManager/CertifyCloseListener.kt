/*
 * Decides where a confirm on the certification dialog leads, using the session's verifyList. If
 * REAL has verifyPosting 1, it opens CertifiedStatusFragment. Otherwise, if HSE has verifyPosting
 * 1, it opens AgencyStateFragment. In every other case, including when there is no session or no
 * verify list, it opens TissueAttestFragment. A cancel does nothing.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

object CertifyCloseListener : ComNoTitleDialog.OnCloseListener {
    override fun onClick(dialog: Dialog, confirm: Boolean) {
        if (confirm){
            UserUtils.getSessionInfo()?.companyInfo?.verifyList?.apply {
                if (REAL?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(CertifiedStatusFragment.newInstance()))
                    // This return exits onClick and not only the apply block, so the fallback post
                    // below is skipped.
                    return
                }
                if (HSE?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(AgencyStateFragment.newInstance()))
                    return
                }
            }
            EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
        }
    }
}
