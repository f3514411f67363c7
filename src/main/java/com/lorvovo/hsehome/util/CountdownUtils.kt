package com.lorvovo.hsehome.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 倒计时: 每过一段时间发出剩余的数, 到 0 后结束; 结果在主线程收到
 */
object CountdownUtils {

    /**
     * 每秒发出剩余秒数: seconds, seconds - 1, ... 0
     */
    @JvmStatic
    fun countdown(seconds: Int): Observable<Int> {
        val total = maxOf(seconds, 0)
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(total + 1L)
            .map { total - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 每 period 秒发出一次剩余次数: count, count - 1, ... 0
     */
    @JvmStatic
    fun countdown(period: Long, count: Int): Observable<Long> {
        val total = maxOf(count, 0).toLong()
        return Observable.interval(0, maxOf(period, 1L), TimeUnit.SECONDS)
            .take(total + 1)
            .map { total - it }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
