/*
 * Fetches one page of service board listings and hands it to the view from ServiceBoardPresenter,
 * in the same shape as the official request list but with no sort argument. Page and pageSize go
 * to RetrofitApis as strings, and !isRefresh is passed to MyObserver.
 */
package com.lorvovo.hsehome.service.presenter2

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.service.presenter.ServiceBoardPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard

/**
 * 服务板挂牌
 */
class ServiceListingPresenter(context: Context) :
    ServiceBoardPresenter(context) {
    override fun loadBoards(isRefresh: Boolean, page: Int, pageSize: Int) {
        RetrofitApis.getServiceListing(
            page.toString(), pageSize.toString(),
            object : MyObserver<BaseResult<BaseResultItems<MutableList<ServiceBoard>>>>(
                contextRef?.get(), !isRefresh
            ) {
                override fun next(result: BaseResult<BaseResultItems<MutableList<ServiceBoard>>>) {
                    // Only a zero code delivers result.data through showBoards; a non-zero code
                    // ends in setLoading(isRefresh), as a failure does.
                    if (result.codeIsZero()) {
                        view?.showBoards(isRefresh, result.data)
                    } else {
                        view?.setLoading(isRefresh)
                    }
                }

                // On a request failure the view only gets setLoading(isRefresh).
                override fun error(e: Throwable) {
                    view?.setLoading(isRefresh)
                }
            })
    }
}
