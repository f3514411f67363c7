/*
 * Gson record in which SerializedName maps the snake_case JSON keys onto camelCase properties.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and missing keys keep
 * their defaults.
 */
data class Integral(
    val huid: String = "",
    val integral: Int = 0,
    val balance: Int = 0,
    val action: String = "",
    @SerializedName("create_time")
    val createTime: Int = 0,
    val note: String = "",
    @SerializedName("item_id_01")
    val itemId01: Int = 0,
    @SerializedName("huil_id")
    val huilId: Int = 0,
    @SerializedName("at_today_limit")
    val atTodayLimit: Int=0
)
