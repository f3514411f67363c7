/*
 * Loads paged notices for one cooperation zone and the list of zones, passing both to a
 * StudyPlayView. Notice results go through the referent of viewRef, and zones go through view;
 * both are read when the callback runs. A notice page can also clear the unread count on the zone
 * bean the caller passes in, as a side effect. loadZones does nothing on a non-zero code and only
 * logs errors.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlayView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.toast.showToast
import java.lang.ref.Reference

class CooperationZonePresenter(context: Context)  : BasePresenter<StudyPlayView>(context) {

    private val currentReference: Reference<StudyPlayView>?
        get() = viewRef

    private val currentView: StudyPlayView?
        get() = view

    fun loadNotifyList(isRefresh: Boolean, pageIndex: Int, pageSize: Int, zoneId: String, zone: CooperationZoneBean?) {
        // Page index and size travel as strings, next to the fixed values "2", 2 and 0 and the
        // zone id. The observer's second argument is the inverse of isRefresh, so a refresh passes
        // false and a load-more passes true.
        RetrofitApis.getStudyPlayNotifyList(pageIndex.toString(), pageSize.toString(), "2", 2, 0, zoneId,
                object : MyObserver<BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>>(contextRef!!.get(), !isRefresh) {
            override fun next(t: BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>) {
                if (t.codeIsZero()) {
                    // clear the zone's unread marker when the page is short or its last notice is read
                    if(t.data.items.size < 10 || t.data.items[t.data.items.size - 1].readStatus == "read"){
                        zone?.userNotifies = "0"
                    }
                    currentReference?.get()?.showStudyPlays(isRefresh, t.data)
                } else {
                    // Both failure paths call showStudyPlayLoading with the same refresh flag;
                    // only this branch also toasts.
                    currentReference?.get()?.showStudyPlayLoading(isRefresh)
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                currentReference?.get()?.showStudyPlayLoading(isRefresh)
                Logger.e(e)
            }
        })
    }


    fun loadZones() {
        // Sends null, null and "1" three times. The context may be null here because of ?., and
        // the observer gets false as its second argument.
        RetrofitApis.zoneList(null, null, "1", "1", "1", object: MyObserver<BaseResult<BaseResultItems<List<CooperationZoneBean>>>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(t: BaseResult<BaseResultItems<List<CooperationZoneBean>>>) {
                if(t.codeIsZero()){
                    currentView?.showCooperationZones(t.data.items)
                }
            }

        })
    }

}
