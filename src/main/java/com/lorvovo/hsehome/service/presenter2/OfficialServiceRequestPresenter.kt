/*
 * Fetches one page of official service requests for a paged list and reports the outcome to the
 * view held by ServiceListPresenter. loadList turns page and pageSize into strings for
 * RetrofitApis and passes !isRefresh to MyObserver, so that flag is true when loading more and
 * false on refresh.
 */
package com.lorvovo.hsehome.service.presenter2

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.service.presenter.ServiceListPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest

/**
 * 官方服务请求
 */
class OfficialServiceRequestPresenter(context: Context) : ServiceListPresenter(context) {
    override fun loadList(isRefresh: Boolean, page: Int, pageSize: Int, mSort: String) {
        RetrofitApis.getServiceEnterpriceNeed(
            page.toString(),
            pageSize.toString(),
            mSort,
            object : MyObserver<BaseResult<BaseResultItems<MutableList<OfficialServiceRequest>>>>(
                contextRef?.get(),
                !isRefresh
            ) {
                override fun next(result: BaseResult<BaseResultItems<MutableList<OfficialServiceRequest>>>) {
                    // A zero code hands result.data to showRequests with the same isRefresh; any
                    // other code gets the same setLoading(isRefresh) call as a failed request.
                    if (result.codeIsZero()) {
                        view?.showRequests(isRefresh, result.data)
                    } else {
                        view?.setLoading(isRefresh)
                    }
                }

                // Request failures also send setLoading(isRefresh) to the view.
                override fun error(e: Throwable) {
                    view?.setLoading(isRefresh)
                }

            })
    }
}
