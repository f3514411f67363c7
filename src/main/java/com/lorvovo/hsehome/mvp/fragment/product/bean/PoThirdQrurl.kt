/*
 * Holds payment parameters that Gson reads from JSON as strings, and each one defaults to an empty
 * string.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "package" is mapped to packageX because package is a reserved word in Kotlin.
 */
data class PoThirdQrurl(
    @SerializedName("appid")
    var appid: String = "",

    @SerializedName("timestamp")
    var timestamp: String = "",

    @SerializedName("noncestr")
    var noncestr: String = "",

    @SerializedName("package")
    var packageX: String = "",

    @SerializedName("prepayid")
    var prepayid: String = "",

    @SerializedName("partnerid")
    var partnerid: String = "",

    @SerializedName("sign")
    var sign: String = ""
)
