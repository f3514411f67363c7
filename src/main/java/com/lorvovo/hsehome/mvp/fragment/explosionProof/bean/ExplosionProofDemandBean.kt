/*
 * Holds one explosion-proof demand record that Gson fills from JSON, with each @SerializedName
 * mapping a snake_case key onto a camelCase property. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor. Gson can build the object through it, and
 * any key absent from the JSON keeps its default, such as an empty string, 0 or an empty list. The
 * class is Serializable so it can travel through Intent or Bundle extras. It also implements
 * MultiItemEntity, so a multi-type adapter can ask each item for its view type. isLast has no
 * @SerializedName, so Gson matches it by the field name itself.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

// 防爆-需求实体，作为多类型列表条目使用
data class ExplosionProofDemandBean(
    @SerializedName("brief")
    var brief: String = "",
    @SerializedName("cls_id")
    var clsId: Int = 0,
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName("company_scale")
    var companyScale: String = "",
    @SerializedName("contain_travel_expense")
    var containTravelExpense: Int = 0,
    @SerializedName("course_brief")
    var courseBrief: String = "",
    @SerializedName("create_huid")
    var createHuid: Int = 0,
    @SerializedName("create_time")
    var createTime: Int = 0,
    @SerializedName("csr_id")
    var csrId: Int = 0,
    @SerializedName("customer_company")
    var customerCompany: String = "",
    @SerializedName("customer_contact")
    var customerContact: String = "",
    @SerializedName("customer_email")
    var customerEmail: String = "",
    @SerializedName("customer_job")
    var customerJob: String = "",
    @SerializedName("customer_mobile")
    var customerMobile: String = "",
    @SerializedName("customer_title")
    var customerTitle: String = "",
    @SerializedName("equipment_command")
    var equipmentCommand: String = "",
    @SerializedName("expert_num")
    var expertNum: Int = 0,
    @SerializedName("feature_type")
    var featureType: String = "",
    @SerializedName("is_deleted")
    var isDeleted: Int = 0,
    @SerializedName("industry")
    var industry: List<IndustryBean> = emptyList(),
    @SerializedName("need_connect")
    var needConnect: Int = 0,
    @SerializedName("osr_id")
    var osrId: Int = 0,
    @SerializedName("osr_status")
    var osrStatus: Int = 0,
    @SerializedName("others")
    var others: String = "",
    @SerializedName("product_description")
    var productDescription: String = "",
    @SerializedName("remark")
    var remark: String = "",
    @SerializedName("reward_defined")
    var rewardDefined: Int = 0,
    @SerializedName("reward_max")
    var rewardMax: Int = 0,
    @SerializedName("reward_min")
    var rewardMin: Int = 0,
    @SerializedName("server_brief")
    var serverBrief: String = "",
    @SerializedName("server_result")
    var serverResult: String = "",
    @SerializedName("server_scheme")
    var serverScheme: String = "",
    @SerializedName("server_time")
    var serverTime: Int = 0,
    @SerializedName("server_type")
    var serverType: Int = 0,
    @SerializedName("sort_order")
    var sortOrder: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("train_aim")
    var trainAim: String = "",
    @SerializedName("train_outline")
    var trainOutline: String = "",
    @SerializedName("update_time")
    var updateTime: Int = 0,
    @SerializedName("view_count")
    var viewCount: Int = 0,
    @SerializedName("share_link")
    var shareLink: String = "",
    @SerializedName("source_link")
    var sourceLink: String = "https://www.demo-portal.example/",
    var isLast: Boolean = false
) : Serializable, MultiItemEntity {
    // Returns the same constant for every instance, whatever its field values, so a multi-type
    // adapter always gives these items the layout registered under EXPLOSION_PROOF_DEMAND. To show
    // demand items differently, for example by serverType, this method would need to choose among
    // several registered types.
    override fun getItemType(): Int = EXPLOSION_PROOF_DEMAND
}
