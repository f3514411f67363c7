/*
 * Maps one appreciation record from JSON through Gson, including ids, integral and balance
 * amounts, action, note, creation time and a nested AppreciateUser.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * Each parameter has a default, so Kotlin generates a no-argument constructor and missing keys
 * keep their defaults. userAppreciateCount is typed as a String.
 */
data class ProductAppreciate(
    @SerializedName("huil_id")
    var huilId: Int = 0,

    @SerializedName("huid")
    var huid: Int = 0,

    @SerializedName("integral")
    var integral: Int = 0,

    @SerializedName("balance")
    var balance: Int = 0,

    @SerializedName("action")
    var action: String = "",

    @SerializedName("item_id_01")
    var itemId01: Int = 0,

    @SerializedName("item_id_02")
    var itemId02: Int = 0,

    @SerializedName("note")
    var note: String = "",

    @SerializedName("create_time")
    var createTime: Int = 0,

    @SerializedName("user_appreciate_count")
    var userAppreciateCount: String = "",

    @SerializedName("appreciateUser")
    var appreciateUser: AppreciateUser = AppreciateUser()
)
