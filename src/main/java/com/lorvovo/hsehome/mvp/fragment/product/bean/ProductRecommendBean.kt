/*
 * Holds one recommended item as Gson parses it, with its title, sort, ids, object type and
 * reference, counts and the format entries it lists.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class ProductRecommendBean(
        val sort: String = "",
        val id: String = "",
        val title: String = "",
        @SerializedName("format_id")
        val formatId: String = "",

        @SerializedName("view_count")
        val viewCount: String = "",
        @SerializedName("collection_count")
        val collectionCount: String = "",
        @SerializedName("download_count")
        val downloadCount: String = "",
        @SerializedName("verify_code")
        val verifyCode: String = "",
        @SerializedName("obj_type")
        val objType: String = "",
        @SerializedName("obj_id")
        val objId: String = "",
        val showname: String = "",
        @SerializedName("format_data")
        val formatData: List<String> = listOf()
)
