/*
 * Holds one comment on a product as Gson parses it from JSON, with its author, its counts and its
 * nested replies. It implements MultiItemEntity so that a multi-type list adapter can choose a
 * layout from getItemType. It implements Serializable so that an instance can be written out whole
 * through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * When a JSON key is missing, the field keeps its default: an empty string, a zero count or an
 * empty reply list. The var fields can be changed after parsing, while the val fields stay fixed.
 */
data class ProductCommentBean(
        @SerializedName("hc_id")//评论ID
        var hcId: String = "",

        @SerializedName("hc_obj_id")//评论目标ID
        val hcObjId: String = "",

        @SerializedName("hc_obj_type")//评论目标类型
        val hcObjType: String = "",

        @SerializedName("hc_module_id")
        val hcModuleId: String = "",

        @SerializedName("hc_module")
        val hcModule: String = "",

        @SerializedName("hc_content")//评论内容标题
        val hcContent: String = "",

        @SerializedName("hc_create_time")//创建时间
        val hcCreateTime: String = "",

        @SerializedName("hce_likes")//有帮助数
        var hceLikes: Int = 0,

        @SerializedName("hce_sort_value")
        val hceSortValue: String = "",

        @SerializedName("hce_report_nums")//举报数
        val hceReportNums: Int = 0,

        @SerializedName("hce_reply_nums")//回复评论数
        var hceReplyNums: Int = 0,

        @SerializedName("nickname")//昵称
        val nickname: String = "",

        @SerializedName("showname")
        val showname: String = "",

        @SerializedName("realname")
        val realname: String = "",

        @SerializedName("avatar_pic_id")//个人用户头像ID
        val avatarPicId: String = "",

        @SerializedName("user_verify_code")
        val userVerifyCode: String = "",

        @SerializedName("company_verify_code")
        val companyVerifyCode: String = "",

        @SerializedName("company_name")//企业用户公司名称
        val companyName: String = "",

        @SerializedName("company_logo_pic_id")//企业用户公司LogoID
        val companyLogoPicId: String = "",

        @SerializedName("hcl_id")
        var hclId: Int = 0,

        @SerializedName("replies")
        var replies: MutableList<ProductCommentChildBean> = arrayListOf(),

        @SerializedName("avatar_pic_url")
        val avatarPicUrl: String = "",

        @SerializedName("company_logo_pic_url")//企业用户公司Logo链接
        val companyLogoPicUrl: String = "",

        @SerializedName("hc_obj")//评论目标完整信息
        val hcObj: String = "",

        @SerializedName("is_focus")//判断是否关注
        var isFocus: Int = 0

) : MultiItemEntity, Serializable {
    // The value is a fixed constant, so every instance gets the same view type whatever its
    // content or its number of replies.
    override fun getItemType(): Int {
        return PRODUCT_COMMENT
    }
}
