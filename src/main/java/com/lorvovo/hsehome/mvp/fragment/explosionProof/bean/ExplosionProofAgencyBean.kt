package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a no-arg constructor exists and Gson runs it, keeping the
 * defaults for fields missing from the JSON. Java serialization also
 * needs every AgentProduct in products to be Serializable.
 */
data class ExplosionProofAgencyBean(
    @SerializedName("binding_mobile")
    var bindingMobile: String = "",
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("heo_class")
    var heoClass: String = "",
    @SerializedName("heo_company_id")
    var heoCompanyId: String = "",
    @SerializedName("heo_create_time")
    var heoCreateTime: String = "",
    @SerializedName("heo_file_url")
    var heoFileUrl: String = "",
    @SerializedName("heo_huid")
    var heoHuid: String = "",
    @SerializedName("heo_id")
    var heoId: String = "",
    @SerializedName("heo_intro")
    var heoIntro: String = "",
    @SerializedName("heo_is_deleted")
    var heoIsDeleted: String = "",
    @SerializedName("heo_message")
    var heoMessage: String = "",
    @SerializedName("heo_sort")
    var heoSort: String = "",
    @SerializedName("heo_status")
    var heoStatus: String = "",
    @SerializedName("heo_type")
    var heoType: String = "",
    @SerializedName("heo_update_time")
    var heoUpdateTime: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("pro_nums")
    var proNums: String = "",

    /**
     * 用户真实名字
     */
    @SerializedName("relaname")
    var relaname: String = "",

    @SerializedName("verify_code")
    var verifyCode: String = "",

    @SerializedName("company_logo_pic_id")
    var companyLogoPicId: String = "",
    @SerializedName("company_logo_pic_url")
    var companyLogoPicUrl: String = "",

    @SerializedName("products")
    var products: List<AgentProduct> = emptyList(),
    var isLast: Boolean = false,

) : Serializable, MultiItemEntity {
    // The multi-type adapter picks this item's layout by EXPLOSION_PROOF_AGENCY, so it must differ from other
    // entity types sharing that adapter.
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_AGENCY
    }
}
