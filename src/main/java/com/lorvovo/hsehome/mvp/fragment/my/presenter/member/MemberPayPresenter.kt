/*
 * Handles payment of a "vip" order by Alipay, WeChat Pay or account balance, and loads the order
 * and bank-card payment details for an OrderPayView. Each pay method first sends odNum and
 * inviteCode through RetrofitApis. On a zero code, the Alipay and WeChat paths hand result.data to
 * the matching SDK; otherwise the server message or a load-failure toast is shown. Only the Alipay
 * path then confirms the payment itself, through checkPayStatus. View updates use view?, so they
 * are skipped while view is null.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.member

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGoodsMember
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.presenter.view.member.OrderPayView
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.Md5Utils
import com.lorvovo.hsehome.util.PayResult
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MemberPayPresenter(context: Context) : BasePresenter<OrderPayView>(context) {

    /**
     * Holds the items of the order last loaded by loadOrderDetail. It is null until a successful
     * load and is replaced on each later one.
     */
    var goods: List<OdGoodsMember>? = null

    private fun aliPayBySdk(odNum: String, result: AliPayResult) {
        showResToast(R.string.go_ali_pay)
        // payV2 runs on a background thread inside doAsync. The reply is handled in uiThread, so
        // toasts and the follow-up request start on the main thread.
        doAsync {
            val alipay = PayTask(this@MemberPayPresenter.contextRef?.get() as Activity)
            val mRespMap = alipay.payV2(result.poThirdQrurl, true)
            val payResult = PayResult(mRespMap)
            uiThread {
                // "9000" is the status of a successful payment
                if (payResult.resultStatus.equals("9000")) {
                    // The SDK reply alone is not taken as final; the server is asked for the
                    // order's status with the pay type "alipay".
                    checkPayStatus(odNum, "alipay")
                } else {
                    showResToast(R.string.ali_pay_fail)
                }
            }
        }
    }

    /**
     * Requests Alipay order data for odNum. On a zero code, result.data goes to aliPayBySdk.
     */
    fun payByAli(odNum: String, inviteCode: String) {
        RetrofitApis.productPayByAli("vip", odNum, "alipay", object : MyObserver<BaseResult<AliPayResult>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<AliPayResult>) {
                if (result.codeIsZero()) {
                    aliPayBySdk(odNum, result.data)
                } else {
                    showMessageToast(result.message)
                }
            }
        }, inviteCode)
    }

    /**
     * Pays from the account balance. After a network error or a non-zero code the pay page is
     * shown again, and the server message is toasted for either code.
     */
    fun payByBalance(odNum: String, psw: String, inviteCode: String) {
        // The password is sent as Base64 of "<md5 of password>,<setting value>"
        RetrofitApis.productPayByBalance("vip", odNum, Base64.encodeToString((Md5Utils.md5(psw) + "," + AppSettings.devicePass).toByteArray(), Base64.DEFAULT), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showPayPage()
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onOrderError()
                } else {
                    view?.showPayPage()

                }
                showMessageToast(result.message)
            }
        }, inviteCode)
    }

    fun loadBankCardPayInfo() {
        RetrofitApis.getBankCardPayInfo(object : MyObserver<BaseResult<BankPayBean>>(contextRef?.get(), true) {

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<BankPayBean>) {
                if (result.codeIsZero()) {
                    view?.showBankPay(result.data)
                } else {
                    showMessageToast(result.message)
                }
            }
        })
    }

    /**
     * Loads order odNum with the "funds" argument. On success its items are kept in goods before
     * the view receives the order.
     */
    fun loadOrderDetail(odNum: String) {
        RetrofitApis.memberDetail(odNum, "funds", object : MyObserver<BaseResult<OrderMemberBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showLoading()
            }

            override fun next(result: BaseResult<OrderMemberBean>) {
                if (result.codeIsZero()) {
                    goods = result.data.odGoods
                    // Copies the order-level price string onto the first item. This expects
                    // odGoods to hold at least one entry, because index 0 of an empty list throws.
                    result.data.odGoods[0].odPriceStr = result.data.odPriceStr
                    view?.showOrderMember(result.data)
                } else {
                    showMessageToast(result.message)
                    view?.showLoading()
                }
            }
        })
    }

    fun checkPayStatus(odNum: String, payType: String) {
        RetrofitApis.getProductPayStatus(odNum, payType, "document", object : MyObserver<BaseResult<Status>>(contextRef?.get()) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<Status>) {
                // Only a zero code with non-null data whose status is 1 counts as paid; that hides
                // the loading view and shows pay_suc. Any other reply shows pay_fail, e.g. code
                // zero with status 0.
                if (result.codeIsZero() && result.data != null && result.data!!.status == 1) {
                    view?.hideLoading()
                    showResToast(R.string.pay_suc)
                } else {
                    showResToast(R.string.pay_fail)
                }
            }
        })
    }

    /**
     * Requests WeChat Pay parameters for odNum; on a zero code they go to wxPay.
     */
    fun payByWx(odNum: String, inviteCode: String) {
        RetrofitApis.productPayByWx("vip", odNum, "wxpay", object : MyObserver<BaseResult<WxPayResult>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<WxPayResult>) {
                if (result.codeIsZero()) {
                    wxPay(odNum, result.data)
                } else {
                    showMessageToast(result.message)
                }
            }
        }, inviteCode)
    }

    /**
     * Builds a PayReq from the poThirdQrurl fields and sends it through MyApplication.wxApi.
     * Nothing is sent when wxApi is null, and no status check follows here.
     */
    private fun wxPay(odNum: String, result: WxPayResult) {
        showResToast(R.string.go_wx_pay)
        val req = PayReq()
        req.appId = result.poThirdQrurl.appid//你的微信appid
        req.partnerId = result.poThirdQrurl.partnerid //商户号
        req.prepayId = result.poThirdQrurl.prepayid //预支付交易会话ID
        req.packageValue = "Sign=WXPay"//扩展字段,这里固定填写Sign=WXPay
        req.nonceStr = result.poThirdQrurl.noncestr//随机字符串
        req.timeStamp = result.poThirdQrurl.timestamp //时间戳
        req.sign = result.poThirdQrurl.sign//签名
        MyApplication.wxApi?.sendReq(req)
    }

}
