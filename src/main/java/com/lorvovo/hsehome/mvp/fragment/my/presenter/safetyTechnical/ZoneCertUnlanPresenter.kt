/*
 * Requests one page of certificate entries for the given zone and hcslId, and forwards the whole
 * items wrapper, not just the list, to ZoneCertUnlanView.onCertListLoaded.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.presenter.view.zone.ZoneCertUnlanView
import com.lorvovo.hsehome.toast.showToast

class ZoneCertUnlanPresenter(context: Context) : BasePresenter<ZoneCertUnlanView>(context) {
    /**
     * page and perPage are sent as strings exactly as given. A non-zero code only raises a toast
     * and a thrown error only writes a log line, so onCertListLoaded runs solely for successful
     * replies.
     */
    fun loadZoneCertUnlanList(zoneId: String, hcslId: String, page: String, perPage: String) {
        RetrofitApis.getZoneCertUnlanList(zoneId, hcslId, page, perPage, object : MyObserver<BaseResult<BaseResultItems<List<ZoneCertUnlanListBean>>>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ZoneCertUnlanListBean>>>) {
                if (result.codeIsZero()) {
                    view?.onCertListLoaded(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }
}
