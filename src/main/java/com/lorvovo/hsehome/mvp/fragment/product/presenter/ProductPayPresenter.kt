/*
 * Drives payment of a "document" order by Alipay, WeChat Pay or account balance, and also loads
 * order detail and confirms payment status with the server. In the Alipay path, payByAli fetches
 * an order string and startAliPaySdk runs the SDK off the main thread. On the UI thread it then
 * calls checkPayStatus. In the WeChat path, payByWx fetches prepay fields and sendWxPaySdk hands a
 * PayReq to MyApplication.wxApi, with no outcome handled here. The balance path sends an encoded
 * password. Every request uses a MyObserver built from contextRef, and results reach the
 * OrderContract view.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.product.view.OrderContract
import com.lorvovo.hsehome.ui.module.product.presenter.ShareWidgetView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.util.Md5Utils
import com.lorvovo.hsehome.util.PayResult
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ProductPayPresenter(context: Context) : BasePresenter<OrderContract>(context) {
    init {
        ShareWidgetView(context)
    }

    /**
     * Each PayReq field except packageValue is copied from the server's poThirdQrurl. packageValue
     * is a fixed literal.
     */
    private fun sendWxPaySdk(odNum: String, result: WxPayResult) {
        showResToast(R.string.go_wx_pay)
        val req = PayReq()
        req.appId = result.poThirdQrurl.appid //微信开放平台审核通过的应用APPID
        req.partnerId = result.poThirdQrurl.partnerid//微信支付分配的商户号
        req.prepayId = result.poThirdQrurl.prepayid//微信返回的支付交易会话ID
        req.packageValue = "Sign=WXPay"//暂填写固定值Sign=WXPay
        req.nonceStr = result.poThirdQrurl.noncestr//随机字符串
        req.timeStamp = result.poThirdQrurl.timestamp//时间戳
        req.sign = result.poThirdQrurl.sign//签名
        // If MyApplication.wxApi is null, no request is sent and only the go_wx_pay toast appears.
        MyApplication.wxApi?.sendReq(req)//发送调起微信的请求
    }

    /**
     * Requests the Alipay order string for product type "document" and channel "alipay". Only a
     * zero result code continues to the SDK.
     */
    fun payByAli(odNum: String) {
        RetrofitApis.productPayByAli("document",odNum,"alipay", object : MyObserver<BaseResult<AliPayResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<AliPayResult>) {
                if (result.codeIsZero()) {
                    startAliPaySdk(odNum,result.data)
                } else showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    private fun startAliPaySdk(odNum: String, result: AliPayResult) {
        showResToast(R.string.go_ali_pay)
        // payV2 blocks while the Alipay UI runs, so it is called inside doAsync. PayTask needs an
        // Activity, so contextRef must hold one.
        doAsync {
            val alipay = PayTask(contextRef?.get() as Activity)
            // The true argument asks the Alipay SDK to show its own loading indicator.
            val payResult = PayResult(alipay.payV2(result.poThirdQrurl, true))
            uiThread {
                // Only a resultStatus string equal to "9000" moves on to server confirmation with
                // "alipay". Any other value shows ali_pay_fail.
                if (payResult.resultStatus == "9000") checkPayStatus(odNum,"alipay")
                else showResToast(R.string.ali_pay_fail)
            }
        }
    }

    /**
     * Mirrors payByAli with channel "wxpay". The WeChat outcome is not observed by this presenter,
     * so checkPayStatus is not called here.
     */
    fun payByWx(odNum: String) {
        RetrofitApis.productPayByWx("document",odNum, "wxpay",object : MyObserver<BaseResult<WxPayResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<WxPayResult>) {
                if (result.codeIsZero()) sendWxPaySdk(odNum,result.data)
                else showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * The payload is the output of Md5Utils.md5(psw) and AppSettings.devicePass, joined by a comma
     * and Base64-encoded. With Base64.DEFAULT the encoded string ends in a newline, which is sent
     * as is.
     */
    fun payByBalance(odNum: String,psw: String) {
        val base64User: String =
            Base64.encodeToString((Md5Utils.md5(psw) + "," + AppSettings.devicePass).toByteArray(),
                Base64.DEFAULT)
        RetrofitApis.productPayByBalance("document",odNum, base64User, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) view?.hideOrderLoading()
                else view?.showOrderEmpty()
                // The server message is shown after both success and failure.
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showOrderEmpty()
            }

        })
    }

    fun loadOrderDetail(odNum: String) {
        // Requests order detail with the literal "funds". Both a non-zero code and a request error
        // lead to showOrderError.
        RetrofitApis.getOrderProductDetail(odNum,"funds", object : MyObserver<BaseResult<OrderProductBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<OrderProductBean>) {
                if (result.codeIsZero()) view?.showOrderProduct(result.data)
                else {
                    showToast(result.message)
                    view?.showOrderError()
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showOrderError()
            }
        })
    }

    fun checkPayStatus(odNum: String,payType: String) {
        RetrofitApis.getProductPayStatus(odNum,payType,"document", object : MyObserver<BaseResult<Status>>(contextRef?.get()) {
            override fun next(result: BaseResult<Status>) {
                // Success needs all three of these: a zero code, non-null data and status exactly
                // 1. For example, status 0 shows pay_fail. On success, showOrderRetry runs before
                // the pay_suc toast.
                if (result.codeIsZero() && result.data != null && result.data.status == 1) {
                    view?.showOrderRetry()
                    showResToast(R.string.pay_suc)
                } else showResToast(R.string.pay_fail)
            }

            override fun error(e: Throwable) {}
        })
    }

}
