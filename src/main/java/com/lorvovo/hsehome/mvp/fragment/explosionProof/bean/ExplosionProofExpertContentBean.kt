/*
 * Holds one explosion-proof expert content record parsed from JSON by Gson, with each property
 * bound to its snake_case key through @SerializedName.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field, including ids, sort order, status flags and timestamps, is a String with a default,
 * so Kotlin generates a no-arg constructor and a missing key keeps its default.
 */
data class ExplosionProofExpertContentBean(
    //防爆专家内容
    @SerializedName("hec_app_file_id")
    var hecAppFileId: String = "",
    @SerializedName("hec_app_file_url")
    var hecAppFileUrl: String = "",
    @SerializedName("hec_class")
    var hecClass: String = "",
    @SerializedName("hec_create_time")
    var hecCreateTime: String = "",
    @SerializedName("hec_id")
    var hecId: String = "",
    @SerializedName("hec_is_deleted")
    var hecIsDeleted: String = "",
    @SerializedName("hec_sort")
    var hecSort: String = "",
    @SerializedName("hec_status")
    var hecStatus: String = "",
    @SerializedName("hec_update_time")
    var hecUpdateTime: String = "",
    @SerializedName("hec_url")
    var hecUrl: String = "",
    @SerializedName("hec_web_file_id")
    var hecWebFileId: String = "",
    @SerializedName("hec_web_file_url")
    var hecWebFileUrl: String = ""
) : Serializable
