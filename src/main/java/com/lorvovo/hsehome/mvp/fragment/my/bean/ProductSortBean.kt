/*
 * Holds one record that Gson reads from JSON keys prefixed hc_. Every field is a String that stays
 * empty when its key is absent, because all parameters have defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts, flags and times stay Strings, so callers must parse them.
 */
data class ProductSortBean(
        @SerializedName("hc_id") var hcId: String = "",
        @SerializedName("hc_title") var hcTitle: String = "",
        @SerializedName("hc_huid") var hcHuid: String = "",
        @SerializedName("hc_doc_count") var hcDocCount: String = "",
        @SerializedName("hc_label") var hcLabel: String = "",
        @SerializedName("hc_is_deleted") var hcIsDeleted: String = "",
        @SerializedName("hc_delete_time") var hcDeleteTime: String = "",
        @SerializedName("hc_create_time") var hcCreateTime: String = "",
        @SerializedName("hc_update_time") var hcUpdateTime: String = ""

) : Serializable
