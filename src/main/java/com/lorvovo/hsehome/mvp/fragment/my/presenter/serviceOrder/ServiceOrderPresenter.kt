/*
 * Loads a service order, sends status changes and refund decisions, runs a countdown and formats
 * seconds as text for a ServiceOrderView. Each network reply ends in one view callback read
 * through viewRef, and the status-changing calls toast the server message whenever a reply
 * arrives, success or not.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceOrder

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail.ServiceOrderDetailFragment
import com.lorvovo.hsehome.presenter.view.service.ServiceOrderView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CountdownUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ServiceOrderPresenter(context: Context) : BasePresenter<ServiceOrderView>(context) {
    fun loadServiceOrder(odNumber: String) {
        RetrofitApis.getServiceOrder(odNumber, object : MyObserver<BaseResult<ServiceOrderDetail>>(contextRef?.get()) {
            override fun error(e: Throwable) {

            }

            override fun next(result: BaseResult<ServiceOrderDetail>) {
                if (result.codeIsZero()) {
                    viewRef?.get()?.showOrderDetail(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * extra1 and extra2 default to null and are forwarded unchanged. A zero code calls
     * updateServiceOrder(true), adding a second true only when action is "s_completed_status"; a
     * non-zero code or a thrown error calls updateServiceOrder(false).
     */
    fun changeOrderStatus(orderNum: String, action: String, extra1: String? = null, extra2: String? = null) {
        RetrofitApis.updateServiceOrder(orderNum, action, extra1, extra2, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                viewRef?.get()?.updateServiceOrder(false)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    if (action == "s_completed_status") {
                        viewRef?.get()?.updateServiceOrder(true, true)
                    } else {
                        viewRef?.get()?.updateServiceOrder(true)
                    }
                } else {
                    viewRef?.get()?.updateServiceOrder(false)
                }
                showToast(result.message)
            }
        })
    }

    /**
     * Handles outcomes the same way as changeOrderStatus, but without the completion flag.
     */
    fun agreeRefund(odNumber: String) {
        RetrofitApis.agreeRefund(odNumber, object: MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                viewRef?.get()?.updateServiceOrder(false)
            }

            override fun next(result: BaseResult<Any>) {
                if(result.codeIsZero()) {
                    viewRef?.get()?.updateServiceOrder(true)
                } else {
                    viewRef?.get()?.updateServiceOrder(false)
                }
                showToast(result.message)
            }
        })
    }

    /**
     * Mirrors agreeRefund against the refuseRefund endpoint, so the view only ever sees true or
     * false, never the completion flag.
     */
    fun refuseRefund(odNumber: String) {
        RetrofitApis.refuseRefund(odNumber, object: MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                viewRef?.get()?.updateServiceOrder(false)
            }

            override fun next(result: BaseResult<Any>) {
                if(result.codeIsZero()) {
                    viewRef?.get()?.updateServiceOrder(true)
                } else {
                    viewRef?.get()?.updateServiceOrder(false)
                }
                showToast(result.message)
            }
        })
    }

    /*
    * 开始倒计时
    * count 倒数总次数
     */
    fun startCountdown(time: Long, count: Int) {
        if(count < 0 ) {
            Logger.e("倒计时次数为负数")
            return
        }
        CountdownUtils.countdown(time, count).subscribe(object: Observer<Long> {

            // The end of the stream is reported as (false, 0), while each tick in onNext reports
            // (true, remaining).
            override fun onComplete() {
                viewRef?.get()?.onTimeUpdated(false, 0)
            }

            // Casts the view to ServiceOrderDetailFragment, so this method assumes that fragment
            // is the view; the Disposable is handed to it rather than kept here.
            override fun onSubscribe(d: Disposable) {
                (viewRef?.get() as ServiceOrderDetailFragment).addDisposable(d)
            }

            override fun onNext(remaining: Long) {
                viewRef?.get()?.onTimeUpdated(true, remaining)
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /*
    * 将秒数转化为易读的时间
     */
    fun formatDuration(seconds: Long):String{
        // Integer division splits the total: 90061 gives 1 day, 3661 left gives 1 hour, 61 left
        // gives 1 minute, and 1 second, so "1天1小时1分钟1秒".
        val days = seconds/(24*3600)
        val hours = seconds%(24*3600)/3600
        val minutes = seconds%3600/60
        val secondsPart = seconds%60
        // The largest non-zero unit picks the branch and the smaller units follow even when zero,
        // so 3600 gives "1小时0分钟0秒". Zero or negative totals reach the last branch, so -5 gives
        // "-5秒".
        return when {
            days > 0 -> "$days"+"天"+hours+"小时"+minutes+"分钟"+secondsPart+"秒"
            hours > 0 -> hours.toString()+"小时"+minutes+"分钟"+secondsPart+"秒"
            minutes > 0 -> minutes.toString()+"分钟"+secondsPart+"秒"
            else -> {
                secondsPart.toString()+"秒"
            }
        }
    }
}
