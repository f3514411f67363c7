/*
 * Pairs an error value of any type with a list of request records, both starting empty.
 */
package com.lorvovo.hsehome.bean

data class LogDataBean(var errorString: Any? = "",// 错误描述
                       var requestData: MutableList<RequestErrorLogBean>? = ArrayList()// 请求信息列表
)
