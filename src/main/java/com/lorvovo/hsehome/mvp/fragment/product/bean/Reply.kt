/*
 * Maps reply JSON: an integer show and num, a string that defaults to "0".
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Reply(
    @SerializedName("show")
    var show: Int = 0,
    @SerializedName("num")
    var num: String = "0"
) : Serializable
