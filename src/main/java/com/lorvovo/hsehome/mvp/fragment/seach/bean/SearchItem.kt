/*
 * Maps a search hit parsed by Gson to a SearchAllAdapter view type, chosen from the private
 * data_type string and, for service hits, from the nested source's serviceType.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.SearchAllAdapter

import java.io.Serializable

/**
 * 搜索结果 item
 */
data class SearchItem(
        @SerializedName("data_type")
        private val dataType: String = "",
        @SerializedName("source")
        val source: SearchItemSource = SearchItemSource()
): Serializable {

    /**
     * An unknown or empty data_type falls back to PRODUCT_TYPE.
     */
    fun getItemType(): Int {
        // For example, "service" with serviceType "request" yields SERVICE_DEMAND_TYPE, while any
        // other serviceType yields SERVICE_LISTING_TYPE.
        return when (dataType) {
            "course" -> SearchAllAdapter.COURSE_TYPE
            "product" -> SearchAllAdapter.PRODUCT_TYPE
            "law" -> SearchAllAdapter.LAW_TYPE
            "user" -> SearchAllAdapter.SAFER_TYPE
            "discuss" -> SearchAllAdapter.TALK_TYPE
            "service" -> if(source.serviceType == "request") SearchAllAdapter.SERVICE_DEMAND_TYPE else SearchAllAdapter.SERVICE_LISTING_TYPE
            else -> SearchAllAdapter.PRODUCT_TYPE
        }
    }

}
