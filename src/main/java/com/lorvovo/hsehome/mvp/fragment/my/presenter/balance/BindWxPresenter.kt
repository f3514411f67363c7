/*
 * Asks the server for a BindWxUrl and passes its url string to the MessageView through
 * showMessage. The answer is split three ways: a zero code reaches the view, a nonzero code only
 * toasts the server message, and a transport error is only logged, so in the last two cases the
 * view hears nothing.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.BindWxUrl
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.balance.MessageView

/**
 * @Description:     确认申请绑定微信返回的url，并处理跳转
 */
class BindWxPresenter(context: Context) : BasePresenter<MessageView>(context) {
    override fun destroy() {
        //成功后保存获取的url返回给view
        RetrofitApis.getBindWxDrawUrl(
            myObserver = object : MyObserver<BaseResult<BindWxUrl>>(contextRef?.get()) {

                // codeIsZero() alone decides success. result.data is read only on that branch, so
                // a failed answer with empty data never reaches the view.
                override fun next(result: BaseResult<BindWxUrl>) {
                    if (result.codeIsZero()) {
                        view?.showMessage(result.data.url)
                    } else {
                        showToast(result.message)
                    }
                }

                // Nothing is shown to the user here, unlike the other presenters in this package,
                // which also toast a load-failure string.
                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            }
        )
    }
}
