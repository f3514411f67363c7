/*
 * Holds one comment reply as Gson parses it from snake_case JSON keys, and marks itself as the
 * child row type for a multi-type list adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and keys missing from the JSON then keep the empty string instead of null. All
 * fields are String, the ids and creation time included.
 */
data class ProductCommentChildBean(
        @SerializedName("hcr_id")
        val hcrId: String = "",
        @SerializedName("hcr_obj_id")
        val hcrObjId: String = "",
        @SerializedName("hcr_obj_type")
        val hcrObjType: String = "",
        @SerializedName("hcr_to_obj_id")
        val hcrToObjId: String = "",
        @SerializedName("hcr_to_obj_type")
        val hcrToObjType: String = "",
        @SerializedName("hcr_content")
        val hcrContent: String = "",
        @SerializedName("hcr_create_time")
        val hcrCreateTime: String = "",
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("showname")
        val showname: String = "",
        @SerializedName("to_showname")
        val toShowname: String = "",
        @SerializedName("realname")
        val realname: String = "",
        @SerializedName("avatar_pic_id")
        val avatarPicId: String = "",
        @SerializedName("user_verify_code")
        val userVerifyCode: String = "",
        @SerializedName("company_verify_code")
        val companyVerifyCode: String = "",
        @SerializedName("company_name")
        val companyName: String = "",
        @SerializedName("to_company_name")
        val toCompanyName: String = "",
        @SerializedName("company_logo_pic_id")
        val companyLogoPicId: String = "",
        @SerializedName("avatar_pic_url")
        val avatarPicUrl: String = "",
        @SerializedName("company_logo_pic_url")
        val companyLogoPicUrl: String = "",
        @SerializedName("hc_obj")
        val hcObj: String = ""

): MultiItemEntity, Serializable{
         // A MultiItemEntity adapter reads this value to pick the child row layout. Serializable
         // lets the object be put into an Intent or Bundle.
         override fun getItemType(): Int {
                return PRODUCT_COMMENT_CHILD
        }
}
