/*
 * Submits a withdrawal of the given amount through drawMoney2Wx and asks the RefreshListener to
 * refresh when the server returns code zero. Every server answer is toasted, and transport errors
 * are logged and shown as a generic failure.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.balance.RefreshListener

/**
 * @Description:     提现到微信
 */
class WithdrawWxPresenter(context: Context) : BasePresenter<RefreshListener>(context) {


    /**提交提现请求 */
    fun withdrawToWx(money: String) {
        // The amount goes through as the fwaFee string without conversion, so no number check
        // happens on this side.
        RetrofitApis.drawMoney2Wx(
            fwaFee = money,
            observer = object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.onRefresh()
                    }
                    // Shown after any answer, including a successful one, so the user always sees
                    // the server text.
                    showToast(result.message)
                }

                // Only e.message is logged, not the stack trace.
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                    showResToast(R.string.load_data_fail)
                }
            })
    }
}
