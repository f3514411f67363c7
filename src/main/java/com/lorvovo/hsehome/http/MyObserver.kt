/*
 * An RxJava Observer base class that shows an optional loading dialog while a request runs and
 * hands results and errors to the subclass through next and error. The constructors build a
 * LoadDialog and keep the context only when a non-null context is given. onSubscribe shows the
 * dialog, and onComplete and onError both close it through dismiss. dismiss then drops both the
 * dialog and the context, so a later subscription of the same instance shows no dialog. onError
 * also maps network failures to one toast, and it reports JSON parse failures as a log event
 * before calling error.
 */
package com.lorvovo.hsehome.http

import android.accounts.NetworkErrorException
import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 *
 * 请求接口的回调
 * 添加了dialog
 */
abstract class MyObserver<T> : Observer<T> {
    /**
     * Both stay null when no context is given, or when isShowLoading is false; every dialog step
     * checks for null, so the observer then runs without any UI.
     */
    private var mWaitDialog: LoadDialog? = null
    private val mGson: Gson = Gson()
    // 当前持有的Activity
    private var mContext: Context? = null

    constructor(context: Context?) {
        if (context != null) {
            mWaitDialog = LoadDialog(context)
            mContext = context
        }
    }

    /**
     * With isShowLoading false, neither the dialog nor the context is kept, so no dialog appears
     * and no Activity reference is held.
     */
    constructor(context: Context?, isShowLoading: Boolean) {
        if (isShowLoading && context != null) {
            mWaitDialog = LoadDialog(context)
            mContext = context
        }
    }

    /**
     * 可以创建显示消息的dialog
     * @param context Context 上下文对象，弹出dialog必须要context
     * @param dialogMsg String dialog的内容
     */
    constructor(context: Context?, dialogMsg: String) {
        if (context != null) {
            // Same as the single-argument constructor, except that the dialog is built to show
            // dialogMsg as its text.
            mWaitDialog = LoadDialog(context, dialogMsg)
            mContext = context
        }
    }

    override fun onComplete() {
        dismiss()
    }

    /**
     * 请求异常后的回调
     * @param e Throwable
     */
    override fun onError(e: Throwable) {

        // The four network exceptions share one toast, and JsonSyntaxException posts a log event
        // instead of a toast. Any other throwable shows nothing but is still logged and passed to
        // error.
        when {
            e is SocketTimeoutException -> showResToast(R.string.connect_fail_please_check_you_net_status)
            e is ConnectException -> showResToast(R.string.connect_fail_please_check_you_net_status)
            e is NetworkErrorException -> showResToast(R.string.connect_fail_please_check_you_net_status)
            e is UnknownHostException -> showResToast(R.string.connect_fail_please_check_you_net_status)
            e is JsonSyntaxException -> {
                //转换出错
                val logDataBean = LogDataBean(e.message)
                val logBean = LogBean(aMessage = "返回数据转换报错", glSubType = "1", glLogData = logDataBean)
                // Posts event code 137, the same code RequestInterceptor uses when it posts its
                // LogBean.
                EventBus.post(EventMessage(137, logBean))
            }
        }
        Logger.e(e.message)
        // The dialog is closed before the subclass's error runs, so error handlers start with the
        // loading UI already gone.
        dismiss()
        error(e)
    }

    /**
     * 返回的数据
     * @param o T
     */
    override fun onNext(o: T) {
        next(o)
    }

    /**
     * 请求成功后的回调
     * @param result T
     */
    abstract fun next(result: T)

    /**
     * 访问异常后的回调
     * @param e Throwable
     */
    abstract fun error(e: Throwable)

    /**
     * 订阅时显示dialog
     */
    override fun onSubscribe(d: Disposable) {
        try {
            // The dialog is shown only for an Activity context that is not finishing or destroyed;
            // a plain application Context never shows it.
            if (mWaitDialog != null && mContext != null && (mContext is Activity)) {
                val activity = mContext as Activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    mWaitDialog?.show()
                }
            }
        } catch (ex: Exception) {
            // A failure to show the dialog is only printed, so the subscription still proceeds.
            ex.printStackTrace()
        }
    }

    /**
     * 关闭dialog
     */
    private fun dismiss() {
        try {
            // The dialog is dismissed only if it is still showing and its Activity is alive;
            // otherwise the dismiss call is skipped.
            if (mContext != null && mWaitDialog != null) {
                if (mWaitDialog!!.isShowing) {
                    if (mContext is Activity) {
                        val activity = mContext as Activity
                        Logger.d("dismiss " + activity.isFinishing + "  " + activity.isDestroyed)
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            mWaitDialog?.dismiss()
                        }
                    }
                }
            }
            // Both fields are cleared even when the dismiss was skipped, which releases the
            // Activity reference. Any exception here is swallowed.
            mWaitDialog = null
            mContext = null
        } catch (e: Exception) {
        }
    }
}
