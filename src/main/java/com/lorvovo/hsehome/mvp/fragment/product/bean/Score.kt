/*
 * Maps score JSON: an integer show and a value string, empty when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Score(
    @SerializedName("show")
    var show: Int = 0,
    @SerializedName("value")
    var value: String = ""
) : Serializable
