package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.http.OkHttp3Utils
import com.lorvovo.hsehome.http.Urls
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 业务接口的 Retrofit: 地址取构建时的 Urls.BASE_API_HOST, 使用 OkHttp3Utils 的客户端
 */
object RetrofitUtils {
    private val retrofits = HashMap<String, Retrofit>()

    @JvmStatic
    fun getRetrofit(): Retrofit = forHost(Urls.BASE_API_HOST)

    /** One Retrofit per host, built on first use; a host changed since then gets its own. */
    @Synchronized
    fun forHost(host: String): Retrofit {
        val baseUrl = host.trimEnd('/') + "/"
        return retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttp3Utils.getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
