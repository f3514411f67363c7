/*
 * Holds one passed study archive entry as Gson reads it from the JSON keys name, type_id, type and
 * preview_url.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to an empty string, so keys absent from the JSON stay empty rather than
 * null.
 */
data class MyPassedStudyArchiveBean(

    @SerializedName("name")
    var name: String = "",
    @SerializedName("type_id")
    var typeId: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("preview_url")
    var previewUrl: String = ""
) : Serializable
