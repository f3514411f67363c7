/*
 * Holds three counts that Gson reads from usts_ keys, kept as Strings that default to empty when a
 * key is missing.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductStatisBean(
        @SerializedName("usts_buy_doc_count") var ustsBuyDocCount: String = "",
        @SerializedName("usts_like_doc_count") var ustsLikeDocCount: String = "",
        @SerializedName("usts_post_doc_count") var ustsPostDocCount: String = ""

) : Serializable
