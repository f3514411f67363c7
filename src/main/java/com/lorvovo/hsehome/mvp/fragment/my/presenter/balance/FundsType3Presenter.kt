/*
 * Same flow as the type "2" list, but it requests funds of type "3" and reports to a
 * MyBalanceCallback. Success goes to onBalanceLoaded(isRefresh, data). Every other outcome calls
 * onLoading(isRefresh) plus a toast, so the callback always receives one call per request.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.balance.MyBalanceCallback

/**
 * @Description:     资金列表数据层
 */
class FundsType3Presenter(context: Context)
    : BasePresenter<MyBalanceCallback>(context) {

    /**
     * MyObserver receives !isRefresh, for example true when loading page "2" after the first page
     * and false on a pull-to-refresh. page and perPage are forwarded as given.
     */
    fun loadFundsList(isRefresh: Boolean, page: String, perPage: String) {
        RetrofitApis.getBalanceFundsList(
            type = "3",
            page = page,
            perPage = perPage,
            observer = object : MyObserver<BaseResult<MyBalanceResult>>(
                contextRef?.get(),
                !isRefresh
            ) {
                // A thrown error gives the fixed load_data_fail toast, and onLoading is still
                // called so the caller can settle its list state.
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    view?.onLoading(isRefresh)
                }

                override fun next(result: BaseResult<MyBalanceResult>) {
                    if (result.codeIsZero()) {
                        view?.onBalanceLoaded(isRefresh,result.data)
                    } else {
                        // A nonzero code ends the same way as an error, except the toast shows
                        // result.message.
                        view?.onLoading(isRefresh)
                        showToast(result.message)
                    }
                }
            }
        )
    }
}
