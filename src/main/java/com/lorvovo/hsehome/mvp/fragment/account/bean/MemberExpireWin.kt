/*
 * Carries integer status and sort values parsed from JSON by Gson, both defaulting to zero.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MemberExpireWin(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("sort")
    var sort: Int = 0
):Serializable
