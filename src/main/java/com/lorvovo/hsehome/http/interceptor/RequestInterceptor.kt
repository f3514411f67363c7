/*
 * An OkHttp interceptor that reads every response after the call proceeds and reports
 * business-level failures without changing what the caller receives. It buffers the body and reads
 * a cloned copy of it. It skips any response whose encoding or charset is unsupported, whose bytes
 * look binary, whose length is zero, or whose URL path is listed in AppSettings.apiPaths. The
 * remaining bodies are parsed as BaseResult. A non-zero code posts a LogBean built from the URL,
 * the request headers and the parsed result. The code PH20404 can also log the user out and open
 * LoginFragment. The same response object is returned on every path.
 */
package com.lorvovo.hsehome.http.interceptor

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.bean.RequestBean
import com.lorvovo.hsehome.bean.RequestErrorLogBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.util.EventBus
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Okhttp的拦截器
 */
class RequestInterceptor : Interceptor {
    private val UTF8 = StandardCharsets.UTF_8

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val response = chain.proceed(request)
        val responseBody = response.body()!!
        val contentLength = responseBody.contentLength()
        val headers = response.headers()

        //检查编码，不支持的编码不处理
        if (!bodyHasUnsupportedEncoding(headers)) {
            val source = responseBody.source()//开始准备读取
            // Asking for Long.MAX_VALUE bytes pulls the whole body into the source's buffer, and
            // buffer() exposes it without consuming it.
            source.request(java.lang.Long.MAX_VALUE)//设置最大长度
            val buffer = source.buffer()
            var charset: Charset? = UTF8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                try {
                    // When the content type names no charset, UTF-8 is used; an unsupported
                    // charset returns the response without inspecting it.
                    charset = contentType.charset(UTF8)
                } catch (e: UnsupportedCharsetException) {
                    return response
                }

            }
            //如果结果不是纯文本了，那么不处理
            if (!isPlaintext(buffer)) {
                return response
            }

            //有内容时才处理
            if (contentLength != 0L) {
                // Because the body was only buffered, not consumed, this check also passes when
                // the length is unknown (-1). Reading from a clone leaves the original buffer
                // unread, so whoever consumes the response later still gets the full body.
                val string = buffer.clone().readString(charset)
                // A URL with no path is compared as an empty string.
                if (!AppSettings.apiPaths.contains(Uri.parse(request.url().toString()).getPath() ?: "")) {
                    //获取信息内容header
                    val headerMap = HashMap<String, String>()
                    val names = request.headers().names()
                    for (name in names) {
                        // The names come from the same header set, so each lookup finds a value;
                        // the map holds one value per name.
                        headerMap.put(name, request.header(name)!!)
                    }

                    val result = try {
                        // Malformed JSON becomes null, and the elvis return hands back the
                        // response with nothing reported.
                        Gson().fromJson<BaseResult<Any>>(string, BaseResult::class.java)
                    } catch (e: JsonParseException) {
                        null
                    } ?: return response
                    if (!result.codeIsZero()) {
                        Logger.d("接口返回code>0,$result")
                        val logMsg:String = if(request.url().toString().contains("/v3/account/session/info")){
                            "session报错，错误码为"+ response.code()
                        }else if(request.url().toString().contains("/v1/account/device/heartbeat")){
                            "心跳接口报错报错，错误码为"+ response.code()
                        }else{
                            "安卓全局接口返回不为0报错，接口为=" +request.url().toString()
                        }
                        // The same URL checks as for logMsg choose the log subtype. For example, a
                        // URL containing /v3/account/session/info gives "4" and the message
                        // "session报错，错误码为200" for HTTP 200. The heartbeat path gives "5", and any
                        // other URL gives "0".
                        val logType:Int = if(request.url().toString().contains("/v3/account/session/info")){
                            4
                        }else if(request.url().toString().contains("/v1/account/device/heartbeat")){
                            5
                        }else{
                            0
                        }
                        val logRequestBean = RequestBean(request.url().toString(), headerMap)
                        val logRequestErrorBean = RequestErrorLogBean(logRequestBean, result)
                        val logDataBean = LogDataBean(requestData = arrayListOf(logRequestErrorBean))
                        //发送给埋点数据
                        val logBean = LogBean(aMessage = logMsg, glSubType = logType.toString(), glLogData = logDataBean)
                        EventBus.post(EventMessage(137, logBean))

                        // The stored login is only cleared, and the login screen only opened, when
                        // a current utk exists, so repeated failures after logout do nothing here.
                        if(result.code == "PH20404"){
                            if(!AppSettings.currentUtk.isNullOrEmpty()){
                                // The stored login is cleared before the login screen is
                                // requested, so LoginFragment starts with no user.
                                UserUtils.logOut()
                                val loginFragment = LoginFragment.newInstance()
                                EventBus.post(StartFragmentEvent(loginFragment))
                            }
                        }
                    }
                }
            }
        }
        return response
    }


    private fun bodyHasUnsupportedEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        // Returns true only when Content-Encoding is present and is neither identity nor gzip. For
        // example, "br" skips inspection, while a missing header or "gzip" lets it proceed.
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }

    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most the first 64 bytes are copied, so only the start of the body is examined;
            // for a 10-byte body all 10 are copied.
            buffer.copyTo(prefix, 0, if (buffer.size() < 64) buffer.size() else 64)
            var i = 0
            // Up to 16 code points are checked. Running out first, including on an empty body,
            // counts as plain text. Any ISO control character other than whitespace, such as a NUL
            // byte, marks the body as binary.
            while (i < 16) {
                if (prefix.exhausted()) {
                    return true
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            // Truncated UTF-8 sequence.
            return false
        }

    }

}
