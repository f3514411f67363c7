/*
 * Handles a service order's detail and after-sale actions for a ServiceOrderStatusView, plus a
 * countdown and a duration formatter. Detail loading delivers the order to showOrderDetail. Each
 * action call (agree or refuse a refund, update, cancel) maps a zero code to setRefreshing(true)
 * and any other code to setRefreshing(false), and it always toasts the server message. Transport
 * errors only call setRefreshing(false). Every callback reads the view through viewRef?.get(), so
 * nothing reaches the view once the reference is cleared.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceorder

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail.ServiceSaleDetailFragment
import com.lorvovo.hsehome.presenter.view.servicestatus.ServiceOrderStatusView
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.CountdownUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ServiceOrderPresenter(context: Context) : BasePresenter<ServiceOrderStatusView>(context) {

    fun loadServiceOrder(odNumber: String) {

        // A non-zero code shows the message but leaves the refreshing state as it is; only the
        // error path turns refreshing off.
        RetrofitApis.getServiceOrder(odNumber,object : MyObserver<BaseResult<ServiceOrderDetail>>(contextRef?.get()){
            override fun next(result: BaseResult<ServiceOrderDetail>) {
                if (result.codeIsZero()){
                    viewRef?.get()?.showOrderDetail(result.data)
                }else{
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {viewRef?.get()?.setRefreshing(false)}
        })
    }

    /**
     * 同意退款
     */
    fun agreeRefund(odNumber: String) {

        RetrofitApis.agreeRefund(odNumber, object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) viewRef?.get()?.setRefreshing(true)
                else viewRef?.get()?.setRefreshing(false)
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {viewRef?.get()?.setRefreshing(false)}
        })
    }

    /**
     * 拒绝退款
     */
    fun refuseRefund(odNumber: String) {

        RetrofitApis.refuseRefund(odNumber, object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) viewRef?.get()?.setRefreshing(true)
                else viewRef?.get()?.setRefreshing(false)
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {viewRef?.get()?.setRefreshing(false)}
        })
    }

    /**
     * 更新服务单
     */
    fun updateServiceOrder(orderNum: String, action: String, hint: String?=null, information: String?=null) {

        // hint and information default to null and are passed straight to
        // RetrofitApis.updateServiceOrder.
        RetrofitApis.updateServiceOrder(orderNum,action,hint,information,object :MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) viewRef?.get()?.setRefreshing(true)
                else viewRef?.get()?.setRefreshing(false)
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {viewRef?.get()?.setRefreshing(false)}
        })
    }

    /**
     * 卖家申请取消
     */
    fun applyCancel(odNumber: String, des: String = "卖家申请取消订单") {

        // When no des is given, a fixed default description is sent with the cancel request.
        RetrofitApis.applyCancel(odNumber,des, object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) viewRef?.get()?.setRefreshing(true)
                else viewRef?.get()?.setRefreshing(false)
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {viewRef?.get()?.setRefreshing(false)}
        })
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, then prints only from the
     * largest non-zero unit down. For 90061: day is 1 with remainder 3661, so hour is 1. Then
     * 90061 % 3600 = 61 gives minute 1 and second 1, and the result is 1天1小时1分钟1秒. An input of 0
     * yields 0秒. Taking the hour and minute remainders from duration directly works because 86400
     * is a multiple of 3600 and 3600 is a multiple of 60.
     */
    fun formatDuration(duration: Long): String {
        val day = duration / (24 * 60 * 60)
        val daySurplus = duration % (24 * 60 * 60)
        //时
        val hour = daySurplus / (60 * 60)
        //时余数
        val hourSurplus = duration % (60 * 60)
        //分
        val minute = hourSurplus / 60
        //分余数
        val minuteSurplus = duration % 60
        //秒
        val second = minuteSurplus
        return if (day > 0) day.toString() + "天" + hour + "小时" + minute + "分钟" + second + "秒" else if (hour > 0) hour.toString() + "小时" + minute + "分钟" + second + "秒" else if (minute > 0) minute.toString() + "分钟" + second + "秒" else second.toString() + "秒"

    }

    /**
     * A negative count is logged and ignored. Otherwise CountdownUtils.countdown is subscribed,
     * each emitted value is forwarded as onTimeUpdated(true, value), and completion is reported as
     * onTimeUpdated(false, 0L).
     */
    fun startCountdown(duration: Long, countdownTimes: Int) {
        if (countdownTimes < 0) {
            Logger.e("倒计时次数为负数");
            return;
        }

        CountdownUtils.countdown(duration, countdownTimes).subscribe(object : Observer<Long> {
            override fun onComplete() {
                viewRef?.get()?.onTimeUpdated(false,0L)
            }

            // The subscription is handed to the view, cast to ServiceSaleDetailFragment, through
            // addDisposable, so this presenter keeps no Disposable of its own.
            override fun onSubscribe(d: Disposable) {
                (viewRef?.get() as ServiceSaleDetailFragment).addDisposable(d)
            }

            override fun onNext(duration: Long) {
                viewRef?.get()?.onTimeUpdated(true,duration)
            }

            override fun onError(e: Throwable) {}
        })
    }

}
