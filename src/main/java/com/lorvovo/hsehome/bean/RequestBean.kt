package com.lorvovo.hsehome.bean

import java.io.Serializable

/**
 * 网络请求错误日志的请求bean
 *
 */
data class RequestBean(
    var url: String = "", // 请求url
    var header: HashMap<String, String> = HashMap() // 请求头参数
): Serializable
