/*
 * Issues three server requests for a zone screen and hands the parsed results to the attached
 * ZoneView. Each call builds its observer with the context read from contextRef at call time,
 * which may be null. Results are delivered through the nullable view, so nothing is shown if no
 * view is attached when a response arrives.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData
import com.lorvovo.hsehome.mvp.fragment.zone.view.ZoneView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ZonePresenter(context: Context) : BasePresenter<ZoneView>(context) {
    fun loadRelateStatus(zoneId: String) {
        // Only a zero result code reaches the view; a non-zero code and a failed request are both
        // dropped without any feedback.
        RetrofitApis.getCompanyRelateStatus(
            zoneId,
            object : MyObserver<BaseResult<VerifyOrgData>>(contextRef?.get(), true) {
                override fun next(result: BaseResult<VerifyOrgData>) {
                    if (result.codeIsZero()) {
                        view?.showVerifyOrg(result.data)
                    }
                }

                override fun error(e: Throwable) {}
            })
    }

    fun loadZoneDetails(zoneId: String) {
        RetrofitApis.zoneDetails(
            zoneId,
            object : MyObserver<BaseResult<ZoneBean>>(contextRef?.get(), true) {
                // Request failures are only logged here; the toast in next covers non-zero result
                // codes.
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }

                override fun next(result: BaseResult<ZoneBean>) {
                    if (result.codeIsZero()) {
                        view?.showZoneInfo(result.data)
                    } else {
                        showToast(result.message)
                    }
                }
            })
    }

    fun switchIdentity(isPersonal: Boolean) {
        // isPersonal is not sent with the request; it is only passed back to the view once the
        // server returns new session data.
        RetrofitApis.switchIdentity(
            object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
                override fun next(result: BaseResult<SessionInfoBean>) {
                    if (result.codeIsZero()) {
                        if (result.data != null) {
                            // The stored session is updated before the view is notified, so the
                            // switch is already recorded when showIdentitySwitched runs.
                            UserUtils.updateSessionInfo(result.data)
                            view?.showIdentitySwitched(isPersonal)
                        } else {
                            showResToast(R.string.data_is_wrong)
                        }
                    }
                    // Runs for every response, so a success, or a zero code with null data, is
                    // followed by the server message as well.
                    showToast(result.message)
                }

                override fun error(e: Throwable) {}
            })
    }

}
