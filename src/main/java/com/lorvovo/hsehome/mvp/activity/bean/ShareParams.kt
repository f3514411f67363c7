/*
 * Holds parameters for a share action. It can be filled from JSON by Gson and written with Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.activity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ShareParams(
        var sort: String = "",
        var title: String = "",
        var desc: String = "",
        var icon: String = "",
        var link: String = "",
        var isLocalIcon: Boolean = false,
        @SerializedName("download_id")
        var downloadId: String = "",
        @SerializedName("download_url")
        var downloadUrl: String = "",
        @SerializedName("download_type")
        var downloadType: String? = null,
        var actionCode: String = "",
        var params: String = ""
) : Serializable
