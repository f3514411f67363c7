package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.http.OkHttp3Utils
import com.lorvovo.hsehome.http.Urls
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 统计服务的 Retrofit: 地址取构建时的 Urls.BASE_API_STATISTIC_HOST, 使用 OkHttp3Utils 的客户端
 */
object RetrofitStatisticsUtils {
    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun getRetrofitStatistics(): Retrofit {
        val baseUrl = Urls.BASE_API_STATISTIC_HOST.trimEnd('/') + "/"
        val current = retrofit
        if (current != null && current.baseUrl().toString() == baseUrl) {
            return current
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttp3Utils.getOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
