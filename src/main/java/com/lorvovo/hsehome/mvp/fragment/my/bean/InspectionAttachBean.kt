/*
 * Describes one attachment file parsed by Gson and carried whole through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only the extension is declared nullable, and the size is a string defaulting to "0" rather than
 * empty; tag has no SerializedName, so Gson matches it by its field name.
 */
data class InspectionAttachBean(
        @SerializedName("cptr_file_type")
        var cptrFileType: String = "",
        @SerializedName("cptr_file_ext")
        var cptrFileExt: String? = "",
        @SerializedName("file_name")
        var fileName: String = "",
        @SerializedName("file_size")
        var fileSize: String = "0",
        @SerializedName("file_url")
        var fileUrl: String = "",
        @SerializedName("query_id")
        var queryId: String = "",

        var tag: String = ""
) : Serializable
