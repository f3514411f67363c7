/*
 * Holds one product record that Gson parses from JSON, mapping each snake_case key to a camelCase
 * property.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

/**
 * All properties default to empty strings, so absent keys leave them empty, timestamps and the
 * deleted flag included.
 */
data class AgentProduct(
        @SerializedName("heo_id")
        var heoId: String = "",
        @SerializedName("heop_create_time")
        var heopCreateTime: String = "",
        @SerializedName("heop_file_id")
        var heopFileId: String = "",
        @SerializedName("heop_file_url")
        var heopFileUrl: String = "",
        @SerializedName("heop_id")
        var heopId: String = "",
        @SerializedName("heop_is_deleted")
        var heopIsDeleted: String = "",
        @SerializedName("heop_title")
        var heopTitle: String = "",
        @SerializedName("heop_update_time")
        var heopUpdateTime: String = "",
        @SerializedName("heop_url")
        var heopUrl: String = ""
)
