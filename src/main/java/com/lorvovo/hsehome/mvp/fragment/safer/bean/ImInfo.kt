/*
 * Carries accid and token from JSON via Gson; both are mutable and default to empty strings.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImInfo(
    @SerializedName("accid")
    var accid: String = "",
    @SerializedName("token")
    var token: String = ""
):Serializable
