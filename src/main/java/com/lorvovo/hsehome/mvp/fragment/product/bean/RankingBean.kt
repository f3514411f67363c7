/*
 * Gson fills this bean, mapping document_list to items; the datetime fields are plain Ints, zero
 * when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization of it succeeds only when ProductRankBean is serializable too.
 */
data class RankingBean(
        @SerializedName("refer_num")
        var referNum: String = "",
        @SerializedName("refer_start_datetime")
        var referStartDatetime: Int = 0,
        @SerializedName("refer_end_datetime")
        var referEndDatetime: Int = 0,
        @SerializedName("document_list")
        var items: List<ProductRankBean> = emptyList(),
        @SerializedName("refer_share_datatime")
        var referShareDatatime: Int = 0
) :Serializable
