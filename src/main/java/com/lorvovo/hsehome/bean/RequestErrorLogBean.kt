package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 网络请求错误日志
 *
 */
data class RequestErrorLogBean(
    @SerializedName("request")
    var request: RequestBean = RequestBean(), // 请求
    @SerializedName("response")
    var response: BaseResult<*>? = null // 响应
): Serializable
