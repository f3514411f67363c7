/*
 * Holds one entry of a dynamic feed, mapped from JSON by Gson through the SerializedName keys and
 * Serializable so it can be passed whole. Its string type code is turned by getItemType into a
 * view type constant of SaferDynamicAdapter.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.adapter.SaferDynamicAdapter
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults.
 */
data class SaferInfoDynamic(
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("avatar_pic_id") var avatarPicId: String = "",
        @SerializedName("company_logo_pic_id") var companyLogoPicId: String = "",
        @SerializedName("company_logo_pic_url") var companyLogoPicUrl: String = "",
        @SerializedName("company_name") var companyName: String = "",
        @SerializedName("create_cpy_id") var createCpyId: String = "",
        @SerializedName("format") var format: Format? = Format(),
        @SerializedName("huid") var huid: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("showname") var showname: String = "",
        @SerializedName("object_id") var objectId: String = "",
        @SerializedName("time") var time: String = "",
        @SerializedName("title") var title: String = "",
        @SerializedName("type") var type: String = "",//1：发布商品消息；2：发布商品评论消息；3：发布公海消息；4：发布公海回复；5: 点赞评论与回复；6：年份
        @SerializedName("verify_code") var verifyCode: String? = "",
        @SerializedName("content") val content: String = "",
        @SerializedName("company_verify_code") var companyVerifyCode: String = "",
        @SerializedName("hd_id") var hdId: String = "",
        @SerializedName("hd_obj_type") var hdObjType: String = "",

        @SerializedName("hd_obj_id") var hdObjId: String = "",
        @SerializedName("spec_id") var specId: String = "",
        @SerializedName("spec_title") var specTitle: String = "",
        var monthDay: String="",
        var year: Int = 0
) : Serializable {

    // Maps the type code to the adapter's view type: for example "3" gives pubTalkType and "6"
    // gives yearType.
    fun getItemType(): Int {
        // Matching is on the exact string, so the empty default, "01" or " 1" all fall through to
        // -1.
        return when (type) {
            "1" -> SaferDynamicAdapter.pubProductType
            "2" -> SaferDynamicAdapter.commentProductType
            "3" -> SaferDynamicAdapter.pubTalkType
            "4" -> SaferDynamicAdapter.commentTalkType
            "5" -> SaferDynamicAdapter.likeCommentTalkType
            "6" -> SaferDynamicAdapter.yearType
            else -> -1
        }
    }
}
