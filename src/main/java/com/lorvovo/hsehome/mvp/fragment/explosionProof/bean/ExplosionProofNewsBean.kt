package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 防爆页面新闻数据
 */
data class ExplosionProofNewsBean(
    val id: String = "",
    val title: String = "",
    val content: String = "",
    val source: Any = Any(),
    @SerializedName("cover_image") val coverImage: String = "",
    @SerializedName("cover_image_url") val coverImageUrl: String = "",
    @SerializedName("visit_count") val visitCount: String = "",
    @SerializedName("is_enable") val isEnable: String = "",
    @SerializedName("sort_order") val sortOrder: String = "",
    @SerializedName("is_delete") val isDelete: String = "",
    @SerializedName("create_time") val createTime: String = "",
    @SerializedName("update_time") val updateTime: String = "",
    @SerializedName("is_hide") val isHide: String = "",
    @SerializedName("class_id") val classId: String = "",
    val url: String = "",
    var isLast: Boolean = false // 是否为最后一个新闻

) : MultiItemEntity {

    override fun getItemType(): Int {
        // The multi-item adapter uses EXPLOSION_PROOF_NEWS to pick the news layout. It must match the layout
        // registered for it and differ from the module head's EXPLOSION_PROOF_HEAD, or rows get the wrong view.
        return EXPLOSION_PROOF_NEWS
    }
}
