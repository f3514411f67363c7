/*
 * Holds one service provider record as parsed from JSON by Gson, with each JSON key mapped to a
 * property through its SerializedName annotation. Because every constructor parameter has a
 * default, Kotlin also generates a no-argument constructor, so Gson can build the object and any
 * key absent from the JSON keeps its default: an empty string, an empty industries list, or the
 * preset source link. The class is Serializable, so Java serialization can write and read it
 * whole.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

/**
 * All values, including prices, counts, flags and times, are kept as text, so callers must parse
 * them before doing arithmetic or comparisons. The industries list may still be null, so it needs
 * a null check. The source link is the only mutable property and can be reassigned after parsing.
 * Because this is a data class, equals and hashCode compare every constructor property, including
 * the source link.
 */
data class ServiceProvider(
        @SerializedName("sp_id") val spId: String = "",
        @SerializedName("obj_id") val objId: String = "",
        @SerializedName("obj_type") val objType: String = "",
        @SerializedName("service_id") val serviceId: String = "",
        @SerializedName("server_time") val serverTime: String = "",
        @SerializedName("service_price_type") val servicePriceType: String = "",
        @SerializedName("price_from") val priceFrom: String = "",
        @SerializedName("price_to") val priceTo: String = "",
        @SerializedName("contain_travel_expense") val containTravelExpense: String = "",
        @SerializedName("classification") val classification: String = "",
        @SerializedName("apply_crowd") val applyCrowd: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("expert_num") val expertNum: String = "",
        @SerializedName("equipment_command") val equipmentCommand: String = "",
        @SerializedName("service_scheme") val serviceScheme: String = "",
        @SerializedName("service_result") val serviceResult: String = "",
        @SerializedName("expert_description") val expertDescription: String = "",
        @SerializedName("sort_order") val sortOrder: String = "",
        @SerializedName("create_huid") val createHuid: String = "",
        @SerializedName("is_deleted") val isDeleted: String = "",
        @SerializedName("create_time") val createTime: String = "",
        @SerializedName("update_time") val updateTime: String = "",
        @SerializedName("provider_name") val providerName: String = "",
        @SerializedName("showname") val showname: String = "",
        @SerializedName("avatar_pic_id") val avatarPicId: String = "",
        @SerializedName("verify_code") val verifyCode: String = "",
        @SerializedName("cpy_verify_code") val cpyVerifyCode: String = "",
        @SerializedName("company_logo_pic_id") val companyLogoPicId: String = "",
        @SerializedName("company_name") val companyName: String = "",
        @SerializedName("avatar_pic_url") val avatarPicUrl: String = "",
        @SerializedName("company_logo_pic_url") val companyLogoPicUrl: String = "",
        @SerializedName("cla_Name") val claName: String = "",
        @SerializedName("service_name") val serviceName: String = "",
        @SerializedName("service_cover_url") val serviceCoverUrl: String = "",
        @SerializedName("industries") val industries: List<IndustryBean>? = listOf(),
        @SerializedName("source_link") var sourceLink: String = "https://www.company.example/"
) : Serializable {
}
