/*
 * Holds one downloadable file's metadata, mapped by Gson from snake_case JSON keys onto these
 * Kotlin properties and Serializable for Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for keys absent from JSON; fileSize stays a String.
 */
data class Attachment(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("file_id")
        var fileId: String = "",
        @SerializedName("file_ext")
        var fileExt: String = "",
        @SerializedName("file_size")
        var fileSize: String = "",
        @SerializedName("downloads")
        var downloads: Int = 0,
        @SerializedName("attributes")
        var attributes: List<Any> = listOf(),
        @SerializedName("icon_url_max")
        var iconUrlMax: String = "",
        @SerializedName("icon_url_min")
        var iconUrlMin: String = "",
        @SerializedName("download_url")
        var downloadUrl: String = ""
) : Serializable
