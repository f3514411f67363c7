/*
 * Holds content beans and their total_count; here items is nullable, and the class is not
 * Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

data class Content(
        @SerializedName("items")
        var items: List<ExplosionProofExpertContentBean>? = emptyList(),
        @SerializedName("total_count")
        var totalCount: Int = 0
)
