/*
 * Holds expert beans and their total_count from JSON; Serializable lets it be passed whole through
 * Intents or Bundles.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class All(
        @SerializedName("items")
        var items: List<ExlposionProofExpertBean> = emptyList(),
        @SerializedName("total_count")
        var totalCount: Int = 0
):Serializable
