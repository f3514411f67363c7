/*
 * Fetches one page of a zone's member list and passes the items wrapper, together with the
 * caller's loading flag, to ZoneLanMemberView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.presenter.view.zone.ZoneLanMemberView
import com.lorvovo.hsehome.toast.showToast

class ZoneLanMemberPresenter(context: Context) : BasePresenter<ZoneLanMemberView>(context) {
    /**
     * Unlike the member list in CzmgListPresenter, loading is not inverted for MyObserver, which
     * always gets true here. Neither failure path calls back into the view, so loading reaches the
     * view only through onMemberListLoaded on a zero code.
     */
    fun loadZoneLanMemberList(loading: Boolean, zoneId: String, page: String, perPage: String) {
        RetrofitApis.getZoneLanMemberList(zoneId, page, perPage, object : MyObserver<BaseResult<BaseResultItems<List<ZoneLanMemberListBean>>>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ZoneLanMemberListBean>>>) {
                if (result.codeIsZero()) {
                    view?.onMemberListLoaded(loading, result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

}
