/*
 * Loads one page of the balance funds list with type fixed to "2" and reports it to a
 * MyBalanceView. A zero code hands isRefresh and the parsed MyBalanceResult to onBalanceLoaded. A
 * nonzero code or a request error calls onLoading(isRefresh) and shows a toast instead.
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
import com.lorvovo.hsehome.balance.MyBalanceView

/**
 * @Description:     资金列表数据层
 */
class FundsType2Presenter(context: Context) : BasePresenter<MyBalanceView>(context) {

    /**
     * page and perPage are sent as strings without checks. isRefresh is inverted for MyObserver's
     * second argument, so a refresh passes false and a next-page load passes true.
     */
    fun loadFundsList(isRefresh: Boolean, page: String, perPage: String) {
        RetrofitApis.getBalanceFundsList(
            type = "2",
            page = page,
            perPage = perPage,
            observer = object : MyObserver<BaseResult<MyBalanceResult>>(
                contextRef?.get(),
                !isRefresh
            ) {
                // A network or parse failure shows the generic load_data_fail string. It still
                // calls onLoading with the same isRefresh flag, so the view gets a callback on
                // every path.
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    view?.onLoading(isRefresh)
                }

                override fun next(result: BaseResult<MyBalanceResult>) {
                    if (result.codeIsZero()) {
                        view?.onBalanceLoaded(isRefresh, result.data)
                    } else {
                        // onLoading runs before the toast. The server's own message text is shown
                        // rather than a fixed string.
                        view?.onLoading(isRefresh)
                        showToast(result.message)
                    }
                }
            }
        )
    }
}
