package com.lorvovo.hsehome.bean

import java.io.Serializable

/**
 * 分页列表的外层结构: items 为当前页的数据, total_count 为总条数
 */
data class BaseResultItems<T>(
    @Suppress("UNCHECKED_CAST")
    var items: T = ArrayList<Any>() as T,
    var total_count: Int = 0
) : Serializable
