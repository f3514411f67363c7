/*
 * Holds one entry of the talk list as parsed from JSON by Gson, with each property bound to a
 * snake_case key through @SerializedName. One object carries the entry's title, content and
 * timestamps, its author and company details, and a second set of p_-prefixed author and post
 * fields. It also carries counters, classification and industry lists, and a list of recommended
 * users. The class has no methods, so it only moves data from the response to whatever code reads
 * these fields.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson can
 * build the object through it. Keys missing from the JSON then keep these defaults: empty strings
 * and lists, "0" for postCount, and 1 for isRecommendUser. Counters such as viewCount arrive as
 * strings and must be parsed before doing arithmetic. postCount is the only nullable property. The
 * recommendUser key is camelCase, unlike the other snake_case keys, and it must match the JSON
 * exactly. Data-class equality compares all of these fields, including the lists.
 */
data class TalkListItemBean(
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("classification")
    var classification: List<Classification> = listOf(),
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName("company_logo_pic_id")
    var companyLogoPicId: String = "",
    @SerializedName("company_logo_pic_url")
    var companyLogoPicUrl: String = "",
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("company_sentence")
    var companySentence: String = "",
    @SerializedName("company_verify_code")
    var companyVerifyCode: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("create_cpy_id")
    var createCpyId: String = "",
    @SerializedName("dcs_id")
    var dcsId: String = "",
    @SerializedName("experience_sentence")
    var experienceSentence: String = "",
    @SerializedName("favorite_count")
    var favoriteCount: String = "",
    @SerializedName("huid")
    var huid: String = "",
    @SerializedName("industry")
    var industry: List<Industry> = listOf(),
    @SerializedName("is_lock")
    var isLock: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("p_avatar")
    var pAvatar: String = "",
    @SerializedName("p_company_id")
    var pCompanyId: String = "",
    @SerializedName("p_company_name")
    var pCompanyName: String = "",
    @SerializedName("p_content")
    var pContent: String = "",
    @SerializedName("p_create_time")
    var pCreateTime: String = "",
    @SerializedName("p_huid")
    var pHuid: String = "",
    @SerializedName("p_nickname")
    var pNickname: String = "",
    @SerializedName("p_post_time")
    var pPostTime: String = "",
    @SerializedName("p_pst_id")
    var pPstId: String = "",
    @SerializedName("p_showname")
    var pShowname: String = "",
    @SerializedName("post_count")
    var postCount: String? = "0",
    @SerializedName("post_time")
    var postTime: String = "",
    @SerializedName("showname")
    var showname: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("new_time")
    var newTime: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
    @SerializedName("verify_code")
    var verifyCode: String = "",
    @SerializedName("view_count")
    var viewCount: String = "",
    @SerializedName("is_recommend_user")
    var isRecommendUser: Int = 1,
    @SerializedName("recommendUser")
    var recommendUser: List<RecommendUserBean> = listOf()
)
