/*
 * Holds one detail record that Gson fills from JSON, with each @SerializedName key mapping a
 * snake_case field onto a property. Post data comes first, then the linked company, then the
 * author's profile, then favorite and focus flags.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. Gson builds the object
 * through it, and any key missing from the JSON keeps its empty string, zero or empty list rather
 * than null. Serialization only succeeds if the IndustryBean and ClassificationBean elements are
 * serializable too. The view, post and favorite counts are kept as strings, so numeric JSON values
 * are read as text.
 */
data class TalkDetailBean(
    @SerializedName("dcs_id") var dcsId: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("post_time") var postTime: String = "",
    @SerializedName("huid") var huid: String = "",
    @SerializedName("company_id") var cpyId: Int = 0,
    @SerializedName("is_report") var isReport: String = "",
    @SerializedName("is_lock") var isLock: String = "",
    @SerializedName("update_time") var updateTime: String = "",
    @SerializedName("industry") var industry: List<IndustryBean> = emptyList(),
    @SerializedName("classification") var classification: List<ClassificationBean> = emptyList(),
    @SerializedName("view_count") var viewCount: String = "",
    @SerializedName("post_count") var postCount: String = "",
    @SerializedName("favorite_count") var favoriteCount: String = "",

    //对应关联公司信息
    @SerializedName("company_name") var companyName: String = "",
    @SerializedName("company_logo_pic_url") var companyLogoPicUrl: String = "",

    //对应用户个人信息
    @SerializedName("nickname") var nickname: String = "",
    @SerializedName("showname") var showname: String = "",
    @SerializedName("avatar") var avatar: String = "",

    //对应经验的签名
    @SerializedName("experience_sentence") var experienceSentence: String = "",

    @SerializedName("is_favorite") var isFavorite: Int = 0,

    @SerializedName("focus_status") var focusStatus: Int = 0,

    @SerializedName("accid") var accid: String = "",

    @SerializedName("verify_code") var verifyCode: String = "",

    @SerializedName("company_verify_code") var companyVerifyCode: String = ""
) : Serializable
