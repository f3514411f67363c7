/*
 * Gson maps the JSON keys named in each SerializedName onto one downloadable file variant, and
 * Serializable lets the object pass through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and any key missing
 * from the JSON stays "".
 */
data class SourceFile(
    @SerializedName("cfv_id") var cfvId: String = "",
    @SerializedName("cf_id") var cfId: String = "",
    @SerializedName("cf_download_name") var cfDownloadName: String = "",
    @SerializedName("cf_variant_label") var cfVariantLabel: String = "",
    @SerializedName("cf_variant_index") var cfVariantIndex: String = "",
    @SerializedName("cf_variant_query_id") var cfVariantQueryId: String = "",
    @SerializedName("cf_variant_query_url") var cfVariantQueryUrl: String = "",
    @SerializedName("cf_variant_hls_url") var cfVariantHlsUrl: String = "",
) : Serializable
