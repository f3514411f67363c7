package com.lorvovo.hsehome.bean

import java.io.Serializable

/**
 * 接口返回的统一外层结构: code 为 "0" 表示成功, message 为提示, data 为内容
 */
data class BaseResult<T>(
    val code: String = "",
    val message: String = "",
    @Suppress("UNCHECKED_CAST")
    val data: T = null as T
) : Serializable {

    fun codeIsZero(): Boolean = code == "0"
}
