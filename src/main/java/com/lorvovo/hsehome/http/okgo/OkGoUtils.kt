/*
 * initOkGo sets up OkGo with the app and the client from OkHttp3Utils, then records that in
 * mOkGoUtilsHadInited. io2main is meant for compose on any Observable chain.
 */
package com.lorvovo.hsehome.http.okgo

import com.lorvovo.hsehome.http.OkHttp3Utils
import com.lorvovo.hsehome.util.AppHolder
import com.lzy.okgo.OkGo
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * OkGo 的初始化, 以及请求在 io 线程执行、结果回到主线程的变换
 */
object OkGoUtils {
    @JvmField
    var mOkGoUtilsHadInited = false

    @JvmStatic
    fun initOkGo() {
        OkGo.getInstance().init(AppHolder.getApp()).setOkHttpClient(OkHttp3Utils.getOkHttpClient4OkGo())
        mOkGoUtilsHadInited = true
    }

    /**
     * The subscription runs on the io scheduler, and the operators after compose and the
     * subscriber run on the Android main thread.
     */
    @JvmStatic
    fun <T> io2main(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
