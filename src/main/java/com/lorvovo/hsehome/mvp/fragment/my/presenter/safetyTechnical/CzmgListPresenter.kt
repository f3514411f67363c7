/*
 * Fetches zone data over RetrofitApis and hands each decoded reply to the CzmgView; a reply whose
 * code is not zero becomes a toast of the server message instead. The view is read only when a
 * reply arrives, so if it is null at that moment the update is skipped.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean
import com.lorvovo.hsehome.presenter.view.zone.CzmgView
import com.lorvovo.hsehome.toast.showToast

class CzmgListPresenter(context: Context) : BasePresenter<CzmgView>(context) {
    fun loadZoneList(zoneId: String) {
        RetrofitApis.getCzmgList(zoneId, object : MyObserver<BaseResult<BaseResultItems<List<CzmgListBean>>>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<BaseResultItems<List<CzmgListBean>>>) {
                if (result.codeIsZero()) {
                    view?.showCzmgList(result.data.items)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * loading is passed unchanged to onMemberListLoaded and setLoading, while MyObserver gets its
     * inverse, so a call with loading true passes false there. Both the error path and the
     * non-zero-code path call setLoading(loading), so the view hears back whether or not the
     * request succeeds.
     */
    fun loadMemberList(loading: Boolean, zoneId: String, keyword: String?, realname: String, page: String, perPage: String) {
        RetrofitApis.getCzmgMemberList(zoneId, keyword, realname, page, perPage, object : MyObserver<BaseResult<BaseResultItems<List<CzmgMemberListBean>>>>(contextRef?.get(), !loading) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.setLoading(loading)
            }

            override fun next(result: BaseResult<BaseResultItems<List<CzmgMemberListBean>>>) {
                if (result.codeIsZero()) {
                    view?.onMemberListLoaded(loading, result.data)
                } else {
                    showToast(result.message)
                    view?.setLoading(loading)
                }
            }
        })
    }
}
