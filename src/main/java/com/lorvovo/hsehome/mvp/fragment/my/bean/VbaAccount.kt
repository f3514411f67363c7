/*
 * Holds one account record that Gson parses from snake_case JSON keys, with the balance, status,
 * index and timestamps all kept as strings.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor, and any key missing
 * from the JSON stays an empty string.
 */
data class VbaAccount(
        @SerializedName("vba_uuid") val vbaUuid: String = "",
        @SerializedName("vba_huid") val vbaHuid: String = "",
        @SerializedName("vba_index") val vbaIndex: String = "",
        @SerializedName("vba_balance") val vbaBalance: String = "",
        @SerializedName("vba_status") val vbaStatus: String = "",
        @SerializedName("vba_created_at") val vbaCreatedAt: String = "",
        @SerializedName("vba_updated_at") val vbaUpdatedAt: String = "",
        @SerializedName("vbar_appid") val vbarAppid: String = "",
        @SerializedName("vba_auid") val vbaAuid: String = "") : Serializable
