/*
 * Holds od_number from JSON as a string, defaulting to "0" rather than empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class MemberBuyBean(
    @SerializedName("od_number")
    val odNumber: String = "0"
)
