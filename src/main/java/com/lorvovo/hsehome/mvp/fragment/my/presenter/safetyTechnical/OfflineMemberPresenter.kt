/*
 * Requests one page of a zone's offline members for the given zoneId and hcslId and passes it to
 * ZoneLanOfflineMemberView. page and perPage are sent as the strings given, and showDialog goes
 * straight to the observer's constructor. On a zero code, the view gets the data along with
 * isRefresh. Otherwise the server message is toasted. Transport errors are only logged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.zone.ZoneLanOfflineMemberView
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean
import com.lorvovo.hsehome.toast.showToast

class OfflineMemberPresenter(context: Context) :
    BasePresenter<ZoneLanOfflineMemberView>(context) {

    fun loadOfflineMembers(
        isRefresh: Boolean,
        zoneId: String,
        hcslId: String,
        page: String,
        perPage: String,
        showDialog: Boolean
    ) {

        RetrofitApis.getZoneLanMemberOfflineList(
            zoneId,
            hcslId,
            page,
            perPage,
            object :
                MyObserver<BaseResult<BaseResultItems<List<ZoneLanMemberListOfflineBean>>>>(
                    contextRef?.get(), showDialog
                ) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<ZoneLanMemberListOfflineBean>>>) {
                    if (result.codeIsZero()) {
                        // isRefresh is not read here. It passes from the call to the callback
                        // unchanged, so the view sees the same flag the caller sent.
                        view?.let { it.onMemberListLoaded(isRefresh, result.data) }

                    } else {
                        showToast(result.message)

                    }
                }


            })

    }

}
