/*
 * Holds one expert record that Gson fills from JSON, with each snake_case key mapped to a field by
 * its annotation, and serves as one row in a multi-type list adapter. Serializable lets the whole
 * record be stored or passed between components.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExlposionProofExpertBean(

        @SerializedName("avatar_pic_id") var avatarPicId : String = "",
        @SerializedName("gender") var gender : String = "",
        @SerializedName("hee_class") var heeClass : String = "",
        @SerializedName("hee_create_time") var heeCreateTime : String = "",
        @SerializedName("hee_file_url") var heeFileUrl : String = "",
        @SerializedName("hee_file_url_q") var heeFileUrlQ : String?="",
        @SerializedName("hee_huid") var heeHuid : String = "",
        @SerializedName("hee_id") var heeId : String = "",
        @SerializedName("hee_intro") var heeIntro : String?="",
        @SerializedName("personal_brief") var personalBrief : String = "",
        @SerializedName("hee_is_deleted") var heeIsDeleted : String = "",
        @SerializedName("hee_qualify") var heeQualify : String = "",
        @SerializedName("hee_sort") var heeSort : String = "",
        @SerializedName("hee_title") var heeTitle : String = "",
        @SerializedName("hee_type") var heeType : String = "",
        @SerializedName("hee_update_time") var heeUpdateTime : String = "",
        @SerializedName("hee_views") var heeViews : String = "",
        @SerializedName("is_focus") var isFocus : String = "0",
        @SerializedName("pro_nums") var proNums : Int = 0,
        @SerializedName("realname") var realname : String = "",
        @SerializedName("showname") var showname : String = "",
        @SerializedName("verify_code") var verifyCode : String = "",
        @SerializedName("company_logo_pic_url") val companyLogoPicUrl: String = "",
        var isLast:Boolean=false


) : Serializable, MultiItemEntity {
    // The adapter calls this to choose the row layout; every instance returns the same constant,
    // whatever its field values.
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EXPERT
    }
}
