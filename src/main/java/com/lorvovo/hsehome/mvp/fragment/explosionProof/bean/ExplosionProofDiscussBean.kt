/*
 * Holds one discussion entry read from JSON by Gson, with each snake_case key bound to a camelCase
 * property through its SerializedName annotation and every instance routed to a single adapter
 * layout.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so keys
 * missing from the JSON keep their defaults; counts stay strings, and isLast, the only var, has no
 * annotation and so matches the key isLast.
 */
data class ExplosionProofDiscussBean constructor(
    @SerializedName("is_heat")
    val isHeat: String = "",
    @SerializedName("dcs_id")
    val dcsId: String = "",
    val title: String = "",
    val content: String = "",
    val huid: String = "",
    @SerializedName("create_cpy_id")
    val createCpyId: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    val nickname: String = "",
    @SerializedName("avatar_pic_id")
    val avatarPicId: String = "",
    @SerializedName("verify_code")
    val verifyCode: String = "",
    @SerializedName("cpy_verify_code")
    val cpyVerifyCode: String = "",
    @SerializedName("company_logo_pic_id")
    val companyLogoPicId: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("view_count")
    val viewCount: String = "",
    @SerializedName("post_count")
    val postCount: String = "",
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl: String = "",
    var isLast: Boolean = false,
    val showname: String = "",
) : MultiItemEntity {
    /**
     * Every instance reports EXPLOSION_PROOF_QA, so a multi-item adapter binds them all to one layout; no
     * other entity type in the same adapter may return it.
     */
    override fun getItemType() = EXPLOSION_PROOF_QA
}
