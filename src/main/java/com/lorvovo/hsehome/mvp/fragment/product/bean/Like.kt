/*
 * Gson-mapped like state, with show and status as integers and num as a string count defaulting to
 * "0".
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Like(
        @SerializedName("show")
        var show: Int=0,
        @SerializedName("num")
        var num: String="0",
        @SerializedName("status")
        var status: Int=0
) : Serializable
