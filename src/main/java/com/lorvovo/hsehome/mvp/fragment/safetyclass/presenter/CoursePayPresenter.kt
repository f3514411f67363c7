/*
 * Drives the payment steps for a course order on top of OrderPresenter. Overrides fetch Alipay
 * order data and hand it to the Alipay SDK, fetch WeChat prepay fields and send a PayReq, pay from
 * balance with an encoded password, pay through the free-pay call, load the order detail, and
 * query the payment status. Each request goes through RetrofitApis with a MyObserver built from
 * the weakly held context, and results reach the attached view, which may be null, and toasts. The
 * Alipay path calls the status query itself, while the WeChat path ends at sendReq.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.contract.OrderPresenter
import com.lorvovo.hsehome.toast.*
import com.lorvovo.hsehome.util.Md5Utils
import com.lorvovo.hsehome.util.PayResult
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 安全课堂报名 支付P
 *
 */
class CoursePayPresenter(context: Context) : OrderPresenter(context) {
    /**
     * Runs the blocking payV2 call on a background thread via doAsync, then returns to the UI
     * thread for the toast and follow-up request.
     */
    private fun aliPayBySdk(odNum: String, result: AliPayResult) {
        showResToast(R.string.go_ali_pay)
        doAsync {
            // 构造PayTask 对象
            val payTask = PayTask(contextRef?.get() as Activity)
            // 调用支付接口，获取支付结果
            val payV2ResultNew = payTask.payV2(result.poThirdQrurl, true)
            val resultNew = PayResult(payV2ResultNew)
            uiThread {
                val resultStatus = resultNew.resultStatus
                // Only the exact string "9000" leads on to the server status check with payType
                // "alipay"; any other value, empty included, shows the Alipay failure toast.
                if (resultStatus == "9000") {
                    checkCoupon(odNum, "alipay")
                } else {
                    showResToast(R.string.ali_pay_fail)
                }
            }
        }
    }

    /**
     * Copies the prepay fields from the server response into a WeChat PayReq and hands it to the
     * shared API in MyApplication; if that API is null, nothing is sent and only the toast
     * appears.
     */
    private fun wxPayBySdk(odNum: String, result: WxPayResult) {
        showResToast(R.string.go_wx_pay)
        val req = PayReq()
        req.appId = result.poThirdQrurl.appid
        req.partnerId = result.poThirdQrurl.partnerid
        req.prepayId = result.poThirdQrurl.prepayid
        // packageValue is a fixed string here, not taken from the response.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = result.poThirdQrurl.noncestr
        req.timeStamp = result.poThirdQrurl.timestamp
        req.sign = result.poThirdQrurl.sign
        MyApplication.wxApi?.sendReq(req)
    }

    /**
     * Requests Alipay order data for odNum with type "course" and the optional mlcId; a zero code
     * passes data to aliPayBySdk, otherwise the server message is toasted.
     */
    override fun createOrder(odNum: String, mlcId: String?) {
        RetrofitApis.postAliPay(odNum, object : MyObserver<BaseResult<AliPayResult>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<AliPayResult>) {
                if (result.codeIsZero()) {
                    aliPayBySdk(odNum, result.data)
                } else {
                    showToast(result.message)
                }
            }
        }, "course", mlcId)
    }

    /**
     * Same flow as createOrder but through postWxPay, handing the WeChat prepay data to
     * wxPayBySdk.
     */
    override fun applyCoupon(odNum: String, mlcId: String?) {
        RetrofitApis.postWxPay(odNum, object : MyObserver<BaseResult<WxPayResult>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<WxPayResult>) {
                if (result.codeIsZero()) {
                    wxPayBySdk(odNum, result.data)
                } else {
                    showToast(result.message)
                }
            }
        }, "course", mlcId)
    }

    override fun payOrder(odNum: String, psw: String, mlcId: String?) {
        // The password is MD5-hashed, joined with a comma to AppSettings.devicePass and
        // Base64-encoded, so the request carries "<md5>,<devicePass>" in Base64 form and never the
        // raw psw.
        val enPsw = Md5Utils.md5(psw) + "," + AppSettings.devicePass
        val result = Base64.encodeToString(enPsw.toByteArray(), Base64.DEFAULT)
        // Network failure and a non-zero code both call showCreateFailed; next toasts the server
        // message for either outcome.
        RetrofitApis.balancePay(odNum, result, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                this@CoursePayPresenter.view?.showCreateFailed()
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@CoursePayPresenter.view?.showPaySuccess()
                } else {
                    this@CoursePayPresenter.view?.showCreateFailed()
                }
                showToast(result.message)
            }
        }, "course", mlcId)
    }

    override fun cancelOrder(odNum: String) {
        // An empty order number stops here before any request is made.
        if (odNum.isEmpty()) {
            showResToast(R.string.data_is_wrong)
            return
        }
        // Loads the course order detail; a non-zero code toasts the message and calls
        // showCouponError on the view.
        RetrofitApis.getCourseOrderDetail(odNum, object : MyObserver<BaseResult<CourseOrderDetailBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CourseOrderDetailBean>) {
                if (result.codeIsZero()) {
                    this@CoursePayPresenter.view?.showOrderDetail(result.data)
                } else {
                    showToast(result.message)
                    this@CoursePayPresenter.view?.showCouponError()
                }
            }
        })
    }

    override fun loadOrderDetail(odNum: String) {
        // Pays the course order through payByFree with no password; success and failure are
        // handled the same way as in payOrder.
        RetrofitApis.payByFree("course", odNum, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                this@CoursePayPresenter.view?.showCreateFailed()
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@CoursePayPresenter.view?.showPaySuccess()
                } else {
                    this@CoursePayPresenter.view?.showCreateFailed()
                }
                showToast(result.message)
            }

        })
    }

    override fun checkCoupon(odNum: String, payType: String?) {

        // A null payType is sent as an empty string.
        RetrofitApis.getPayStatus(odNum, payType ?: "", object : MyObserver<BaseResult<Status>>(contextRef?.get()) {

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Status>) {
                // Success needs both a zero code and a status of exactly 1; null data or any other
                // status shows the failure toast and leaves the view unchanged.
                if (result.codeIsZero() && result.data?.status == 1) {
                    this@CoursePayPresenter.view?.showOrderEmpty()
                    showResToast(R.string.pay_suc)
                } else {
                    showResToast(R.string.pay_fail)
                }
            }
        }, "course")
    }
}
