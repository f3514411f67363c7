/*
 * Presenter for a single announcement: one call sends a delete request for an id, the other
 * fetches that announcement's detail. Each reports to the attached view only when the response
 * code is zero, and otherwise toasts the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.AnnouncementPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.toast.showToast

class AnnouncementDetailPresenter(context: Context):AnnouncementPresenter(context) {

    /**
     * 删除公告
     */
    override fun loadAnnouncements(id: String) {
        val hashMap = HashMap<String, String>()
        hashMap["id"] = id
        // The id is sent as a JSON object body with a single "id" key, e.g. id "42" becomes
        // {"id":"42"}.
        val toJson = Gson().toJson(hashMap)
        RetrofitApis.deleteAnnouncement(toJson, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    showToast(result.message)
                    // A successful delete is reported through showAnnouncementEmpty, after the
                    // server message has been toasted.
                    view?.showAnnouncementEmpty()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
    /**
     * 公告明细
     */
    override fun loadAnnouncementDetail(id: String) {
        RetrofitApis.getAnnouncementDetail(id, object : MyObserver<BaseResult<AnnouncementBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<AnnouncementBean>) {
                if (result.codeIsZero()) {
                    // result.data is passed on as received, and only when the code is zero.
                    view?.showAnnouncementDetail(result.data)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
