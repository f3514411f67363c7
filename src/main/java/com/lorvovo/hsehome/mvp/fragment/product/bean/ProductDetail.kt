/*
 * Holds one product's detail record as Gson parses it from JSON, with each constructor property
 * bound to its JSON key through @SerializedName rather than by its Kotlin name. Every parameter
 * has a default, so Kotlin emits a no-argument constructor, which Gson uses; keys missing from a
 * response therefore keep these defaults. Implementing Serializable lets a whole record, with its
 * nested lists and objects, be written with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

/**
 * Writing an instance with Java serialization throws NotSerializableException if any Attachment,
 * IndustryBean, ClassificationBean or FileFormatBean object it holds is not itself serializable.
 * pay_type defaults to -1 while the other numeric fields default to 0, so a response without that
 * key can be told apart from one that sends 0. Some keys map to differently named properties, for
 * example company_id to cpyId, so renaming a property must leave its annotation string unchanged.
 */
data class ProductDetail(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("title") var title: String = "",
        @SerializedName("uid") var uid: Int = 0,
        @SerializedName("company_id") var cpyId: Int = 0,
        @SerializedName("content") var content: String = "",
        @SerializedName("release_time") var releaseTime: Int = 0,
        @SerializedName("is_verify") var isVerify: Int = 0,
        @SerializedName("keyword") var keyword: String = "",
        @SerializedName("is_external") var isExternal: Int = 0,
        @SerializedName("external_link") var externalLink: String = "",
        @SerializedName("cover_pic_id") var coverPicId: String = "",
        @SerializedName("is_original") var isOriginal: Int = 0,
        @SerializedName("pay_type") var payType: Int = -1,
        @SerializedName("pay_value") var payValue: Int = 0,
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("showname") var showname: String = "",
        @SerializedName("company_name") var companyName: String = "",
        @SerializedName("experience_sentence") var experienceSentence: String = "",
        @SerializedName("cover_pic_url") var coverPicUrl: String = "",
        @SerializedName("is_user") var isUser: Int = 0,
        @SerializedName("user_score") var userScore: Int = 0,
        @SerializedName("is_report") var isReport: Int = 0,
        @SerializedName("is_download") var isDownload: Int = 0,
        @SerializedName("is_collection") var isCollection: Int = 0,
        @SerializedName("user_verify") var userVerify: Int = 0,
        @SerializedName("user_pay") var userPay: Int = 0,
        @SerializedName("visits") var visits: Int = 0,
        @SerializedName("pay_nums") var payNums: Int = 0,
        @SerializedName("comment_nums") var commentNums: Int = 0,
        @SerializedName("report_nums") var reportNums: Int = 0,
        @SerializedName("collection_nums") var collectionNums: Int = 0,
        @SerializedName("score") var score: String = "",
        @SerializedName("downloads") var downloads: Int = 0,
        @SerializedName("attachments") var attachments: List<Attachment> = listOf(),
        @SerializedName("g_id") var gId: Int = 0,
        @SerializedName("share_count") var shareCount: Int = 0,
        @SerializedName("industry") var industry: List<IndustryBean> = listOf(),
        @SerializedName("classification") var classification: ClassificationBean? = null,
        @SerializedName("file_format") var fileFormat: FileFormatBean? = null,
        @SerializedName("focus_status") var focusStatus: Int = 0,
        @SerializedName("accid") var accid: String = ""
) : Serializable
