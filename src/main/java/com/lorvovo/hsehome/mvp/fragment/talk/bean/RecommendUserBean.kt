/*
 * Describes one recommended user as Gson reads it from JSON: avatar, display name, verification
 * mark, follow status, reason and classification records.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps these
 * defaults for keys the JSON omits.
 */
data class RecommendUserBean(
    @SerializedName("avatar_pic_id")
    var avatarPicId: String = "",

    @SerializedName("avatar_pic_url")
    var avatarPicUrl: String = "",

    //个人信息 uid
    @SerializedName("huid")
    var huid: Int = 0,

    @SerializedName("showname")
    var showname: String = "",

    //认证标识
    @SerializedName("verify_code")
    var verifyCode: String = "",

    //认证标识名称
    @SerializedName("verify_name")
    var verifyName: String = "",

    @SerializedName("focus_status")
    var focusStatus: Int = 0,

    //推荐理由
    @SerializedName("recommend_reason")
    var recommendReason: String = "",
    @SerializedName("classification_records")
    var classficationRecords: List<ClassficationRecordsBean>? = emptyList()
)
