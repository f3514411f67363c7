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
     * 每秒发出一次, 从 from 数起, 共 count 次: from, from - 1, ... from - count + 1
     */
    @JvmStatic
    fun countdown(from: Long, count: Int): Observable<Long> {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(maxOf(count, 0).toLong())
            .map { from - it }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
