/*
 * Hands out the statistics Retrofit through RetrofitUtils.forHost, so it shares that per-host
 * cache and client setup.
 */
package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.http.Urls
import retrofit2.Retrofit

/**
 * 统计服务的 Retrofit: 地址取构建时的 Urls.BASE_API_STATISTIC_HOST, 与业务接口同一构建方式
 */
object RetrofitStatisticsUtils {
    @JvmStatic
    fun getRetrofitStatistics(): Retrofit = RetrofitUtils.forHost(Urls.BASE_API_STATISTIC_HOST)
}
