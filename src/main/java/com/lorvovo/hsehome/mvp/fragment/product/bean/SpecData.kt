/*
 * Maps a list of SubjectBean items and reports the PRO_HOME_SUBJECT item type to multi-type
 * adapters.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean

/**
 * Here total_count parses into a String, not an Int.
 */
data class SpecData(
    @SerializedName("total_count")
    var totalCount: String = "",
    @SerializedName("items")
    val items: List<SubjectBean> = emptyList()
) : MultiItemEntity {
    // view type of this entry in multi-type lists
    override fun getItemType(): Int {
        return PRO_HOME_SUBJECT
    }
}
