/*
 * Sends the company's photo record list to the server as a JSON object under the key
 * photo_records. On a zero result code it copies the same list into the locally stored session's
 * company info, saves the session, and only then reports true to the view. A nonzero code or a
 * network error reports false. The server message is toasted on every response, but not on a
 * network error.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.contract.photo.StatusListener
import com.lorvovo.hsehome.toast.showToast

class CompanyPhotoPresenter constructor(context: Context) : BasePresenter<StatusListener>(context) {

    fun updatePhotoRecords(data: List<CpyPhotoRecordItem>) {

        val json = Gson().toJson(mutableMapOf(
                "photo_records" to data
        ))
        RetrofitApis.updateCompany(json,
                object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                    override fun next(result: BaseResult<Any>) {
                        if (result.codeIsZero()) {
                            // If there is no session or no company info, nothing is patched, and
                            // whatever getSessionInfo returned, null included, is passed to
                            // saveSessionInfo unchanged.
                            val sessionInfo = UserUtils.getSessionInfo()?.also {
                                it.companyInfo?.photoRecords = data
                            }
                            UserUtils.saveSessionInfo(sessionInfo)

                            view?.onUpdateResult(true)

                        } else {
                            view?.onUpdateResult(false)
                        }
                        showToast(result.message)
                    }

                    override fun error(e: Throwable) {
                        view?.onUpdateResult(false)
                    }
                })
    }
}
