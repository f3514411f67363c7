/*
 * Holds one comment record parsed from JSON by Gson, with each property tied to its JSON key
 * through SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys missing from the payload keep those defaults instead of
 * becoming null. Serializable lets the object be passed whole between components, and
 * MultiItemEntity lets a multi-type list adapter choose its layout.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Flags such as focusStatus, isSelf, hasMuted and hasSpecialSubject are Ints, as sent in the JSON.
 * Because gdReplys is List<Any>, Gson leaves reply objects as generic maps.
 */
data class SubjectCommentBean(
    @SerializedName("gd_content")
    var gdContent: String = "",// 评论内容
    @SerializedName("gd_apply_id")
    var gdApplyId: String = "",// 应用ID
    @SerializedName("gd_id")
    var gdId: String = "",// 评论ID
    @SerializedName("gd_title")
    var gdTitle: String = "",// 评论标题
    @SerializedName("gd_topic_title")
    var gdTopicTitle: String = "",
    @SerializedName("gd_created_at")
    var gdCreatedAt: String = "",// 评论时间
    @SerializedName("gd_like_count")
    var gdLikeCount: Int = 0,// 点赞数量
    @SerializedName("gd_reply_count")
    var gdReplyCount: Int = 0,// 回复数量
    @SerializedName("gd_huid")
    var gdHuid: String = "",
    @SerializedName("gd_cpy_id")
    var gdCpyId: String = "",// 企业ID
    @SerializedName("gd_utype")
    var gdUtype: String = "",// 用户类型
    @SerializedName("gd_module_type")
    var gdModuleType: String = "",// 模块类型
    @SerializedName("gd_module_id")
    var gdModuleId: String = "",
    @SerializedName("gd_img_urls")
    var gdImgUrls: List<String> = listOf(),
    @SerializedName("gd_replys")
    var gdReplys: List<Any> = listOf(),// 回复
    @SerializedName("gd_showname")
    var gdShowname: String = "",// 用户名称
    @SerializedName("gd_avatar_url")
    var gdAvatarUrl: String = "",// 用户头像
    @SerializedName("obj_verify_code")
    var objVerifyCode: String = "",
    @SerializedName("gd_target_type")
    var gdTargetType: Int = 0,
    @SerializedName("gd_like_id")
    var gdLikeId: Int = 0,
    @SerializedName("gd_obj")
    var gdObj: String = "",
    @SerializedName("focus_status")
    var focusStatus: Int = 0,
    @SerializedName("is_self")
    var isSelf: Int = 0,
    @SerializedName("special_subject")
    var specialSubject: SpecialSubject = SpecialSubject(),// 专题相关信息
    @SerializedName("source_link")
    var sourceLink: String = "",
    @SerializedName("has_muted")
    var hasMuted: Int = 0,
    @SerializedName("has_special_subject")
    var hasSpecialSubject: Int = 0
) : Serializable, MultiItemEntity {
    // Every instance reports view type 1, so all comments share one layout in a multi-item
    // adapter.
    override fun getItemType(): Int {
        return 1
    }
}
