/*
 * Same shape as All: expert beans under items and a total_count, defaulting to an empty list and
 * zero.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Authority(
    @SerializedName("items")
        var items: List<ExlposionProofExpertBean> = emptyList(),
        @SerializedName("total_count")
        var totalCount: Int = 0
):Serializable
