package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor; Gson uses it and keys
 * missing from the JSON keep these defaults rather than null.
 */
data class ExplosionProofActivityNewsBean(
    val id: String = "",
    val title: String = "",
    val content: String = "",
    val source: Any = Any(),
    @SerializedName("cover_image")
    val coverImage: String = "",
    @SerializedName("visit_count")
    val visitCount: String = "",
    @SerializedName("is_enable")
    val isEnable: String = "",
    @SerializedName("sort_order")
    val sortOrder: String = "",
    @SerializedName("is_delete")
    val isDelete: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    @SerializedName("is_hide")
    val isHide: String = "",
    @SerializedName("class_id")
    val classId: String = "",
    val url: String = "",
    var isFirst: Boolean = false,
    var isLast: Boolean = false
) : MultiItemEntity {
  /**
   * Each instance reports the fixed EXPLOSION_PROOF_ACTIVITY_NEWS, which must match the layout registered for it in the
   * multi-item adapter and differ from other item types in that list.
   */
  override fun getItemType(): Int {
        return EXPLOSION_PROOF_ACTIVITY_NEWS
    }

}
