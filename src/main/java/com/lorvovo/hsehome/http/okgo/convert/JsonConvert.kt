/*
 * Gson-parses each OkGo response body into the constructor's Type; no body yields null, and the
 * stream is closed after parsing.
 */
package com.lorvovo.hsehome.http.okgo.convert

import com.google.gson.Gson
import com.lzy.okgo.convert.Converter
import okhttp3.Response
import java.lang.reflect.Type

/**
 * 把 OkGo 请求的响应体按 type 用 Gson 解析
 */
class JsonConvert<T>(private val type: Type) : Converter<T> {

    override fun convertResponse(response: Response): T? {
        val body = response.body() ?: return null
        return body.charStream().use { Gson().fromJson<T>(it, type) }
    }
}
