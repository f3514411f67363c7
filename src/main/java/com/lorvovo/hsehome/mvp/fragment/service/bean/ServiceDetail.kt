/*
 * Holds one service's detail record as parsed from JSON, with each property bound to its JSON key
 * through Gson's SerializedName. The class implements Serializable, so a parsed instance can be
 * written out and restored through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin emits a no-argument constructor, so
 * Gson can start from these defaults and a key missing from the JSON keeps its default instead of
 * becoming null. huid starts at -1 while the other integer fields start at 0. expertList has no
 * SerializedName, so Gson matches it by its own field name "expertList". The var properties can be
 * changed after parsing; the val ones cannot. Java serialization of an instance succeeds only if
 * the nested Attachment, IndustryBean, ClassificationBean and ExpertItem values are serializable
 * as well.
 */
data class ServiceDetail(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") var title: String = "",
    @SerializedName("huid") val huid: Int = -1,
    @SerializedName("content") var content: String = "",
    @SerializedName("release_time") val releaseTime: String = "",
    @SerializedName("price_unit_num") var priceUnitNum: Int = 0,
    @SerializedName("show_expert_info") var showExpertInfo: Int = 0,
    @SerializedName("service_target") var serviceTarget: String = "",
    @SerializedName("about_background") var aboutBackground: String = "",
    @SerializedName("target_user") var targetUser: String = "",
    @SerializedName("approved") val approved: Int = 0,
    @SerializedName("approved_reason") val approvedReason: String = "",
    @SerializedName("price") var price: Float = 0f,
    @SerializedName("price_unit") var priceUnit: String = "",
    @SerializedName("is_own_expense") var isOwnExpense: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("create_time") val createTime: Int = 0,
    @SerializedName("update_time") val updateTime: Int = 0,
    @SerializedName("visits") val visits: Int = 0,
    @SerializedName("pay_nums") val payNums: Int = 0,
    @SerializedName("question_nums") val questionNums: Int = 0,
    @SerializedName("evaluate_nums") val evaluateNums: Int = 0,
    @SerializedName("collection_nums") val collectionNums: Int = 0,
    @SerializedName("score") val score: Float = 0f,
    @SerializedName("attachments") var attachments: List<Attachment> = emptyList(),
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("realname") val realname: String = "",
    @SerializedName("experience_sentence") val experienceSentence: String = "",
    @SerializedName("is_user") val isUser: Int = 0,
    @SerializedName("is_collection") var isCollection: Int = 0,
    @SerializedName("is_report") val isReport: Int = 0,
    @SerializedName("industry") var industry: List<IndustryBean> = emptyList(),
    @SerializedName("classification") var classification: ClassificationBean = ClassificationBean(),
    @SerializedName("expert_info") val expertInfo: ExpertItem = ExpertItem(),
    @SerializedName("author_info") val authorInfo: ExpertItem = ExpertItem(),
    @SerializedName("focus_status") var focusStatus: Int = 0,
    @SerializedName("accid") val accid: String = "",
    var expertList: List<ExpertItem> = ArrayList()
) : Serializable
