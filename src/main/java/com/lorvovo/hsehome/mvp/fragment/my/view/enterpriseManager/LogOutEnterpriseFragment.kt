/*
 * Checks the typed reason, posts it, and on success waits for a fresh session before going back.
 * The server message is toasted for every response, whether or not it succeeded. Navigation
 * happens only inside the session callback. If the session fetch fails, the user stays on this
 * page after the toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_log_out_enterprise.*

/**
 * 申请注销企业: opened from IdentityVerifyFragment (the administrator has passed the SMS
 * check). Sends the reason to /v3/company/delete_apply; on success, once the new session is there
 * (its logOffInfo then offers revoking the application), the staff page is rebound and shown again.
 */
class LogOutEnterpriseFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = LogOutEnterpriseFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_log_out_enterprise

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.apply_log_out_enterprise)
        leftArrow.setOnClick { pop() }
        tvSubmit.setOnClick {
            // trim() makes a reason made only of spaces count as empty.
            val reason = etReason.text.toString().trim()
            if (reason.isEmpty()) {
                showResToast(R.string.please_input_log_out_reason)
                return@setOnClick
            }
            RetrofitApis.applyLogOutCompany(reason, object : MyObserver<BaseResult<Any>>(context) {
                override fun next(result: BaseResult<Any>) {
                    // This runs before the code check, so success and failure both display the
                    // server's text.
                    showToast(result.message)
                    if (result.codeIsZero()) {
                        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                            override fun onResult(isOk: Boolean, sessionInfo: SessionInfoBean?) {
                                // A failed fetch returns without navigating, and sessionInfo is
                                // not read in either case.
                                if (!isOk) return
                                // findFragment returns null when the staff page is not on the
                                // stack. Then ?. skips showEditEmpty, but popTo below still runs.
                                findFragment(EnterpriseStaffFragment::class.java)?.showEditEmpty()
                                // false keeps EnterpriseStaffFragment itself and pops only the
                                // pages above it.
                                popTo(EnterpriseStaffFragment::class.java, false)
                            }
                        })
                    }
                }

                override fun error(e: Throwable) {
                    // Falls back to toString() when the throwable has no message, so the toast
                    // always has text.
                    showToast(e.message ?: e.toString())
                }
            })
        }
    }
}
