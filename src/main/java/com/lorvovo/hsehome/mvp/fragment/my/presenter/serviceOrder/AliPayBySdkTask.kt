/*
 * Runs an Alipay SDK payment as an Anko async body for ServiceOrderPayPresenter, then reports the
 * outcome back on the UI thread.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceOrder

import android.app.Activity
import org.jetbrains.anko.uiThread
import com.alipay.sdk.app.PayTask
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.PayResult
import org.jetbrains.anko.AnkoAsyncContext

internal class AliPayBySdkTask(private val outer: ServiceOrderPayPresenter, private val data: AliPayResult, private val odNum: String) : Function1<AnkoAsyncContext<ServiceOrderPayPresenter>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<ServiceOrderPayPresenter>) {
        // payV2 is a blocking SDK call, so this body has to run inside the async context and off
        // the main thread.
        val alipay = PayTask(outer.contextReference()?.get() as Activity)
        val map = alipay.payV2(data.poThirdQrurl, true)
        val payResult = PayResult(map)
        // Only resultStatus "9000" leads to checkPayStatus with odNum; any other status shows the
        // ali_pay_fail toast.
        asyncContext.uiThread { if(payResult.resultStatus == "9000") {
            outer.checkPayStatus(odNum, "alipay")
        } else {
            //支付宝支付失败，返回结果
            showResToast(R.string.ali_pay_fail)
        }
        }
    }
}
