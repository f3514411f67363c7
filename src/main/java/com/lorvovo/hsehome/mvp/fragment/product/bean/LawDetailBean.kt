/*
 * Holds one law or regulation record read from JSON, with each property bound to its JSON key
 * through Gson's SerializedName, so the Kotlin names can differ from the wire names. The class is
 * Serializable, so instances can go through Java serialization whole, including the nested
 * HdPreviewParam and TagItem lists.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and any key missing from the JSON keeps its default instead of becoming null.
 * Count-like and price-like values such as hdFilesize, hdPayValue, hdlId, hdcId and buyStatus are
 * kept as strings defaulting to "0", so a caller parsing an absent field reads zero. Lists start
 * empty. extendAttachId is typed Any?, so it holds whatever Gson builds for that key: a map, list,
 * string, Double or null.
 */
data class LawDetailBean(
    @SerializedName("lr_id")
    var lrId: String = "",
    @SerializedName("law_name")
    var lawName: String = "",
    @SerializedName("legal_number")
    var legalNumber: String = "",
    @SerializedName("legal_force")
    var legalForce: String = "",
    @SerializedName("issue_date")
    var issueDate: String = "",
    @SerializedName("effective_date")
    var effectiveDate: String = "",
    @SerializedName("issut_department")
    var issutDepartment: String = "",
    @SerializedName("application_type")
    var applicationType: (String) = "",
    @SerializedName("extend_attach_id")
    var extendAttachId: Any? = null,
    @SerializedName("tag_status")
    var tagStatus: (String) = "",
    @SerializedName("audit_time")
    var auditTime: String = "",
    @SerializedName("origin_id")
    var originId: String = "",
    @SerializedName("is_deleted")
    var isDeleted: String = "",
    @SerializedName("create_time")
    var createTime: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
    @SerializedName("hd_id")
    var hdId: String = "",
    @SerializedName("hd_filesize")
    var hdFilesize: (String) = "0",
    @SerializedName("hd_pay_type")
    var hdPayType: String = "",
    @SerializedName("hd_pay_value")
    var hdPayValue: (String) = "0",
    @SerializedName("hd_preview_params")
    var hdPreviewParams: List<HdPreviewParam> = listOf(),
    @SerializedName("hd_preview_status")
    var hdPreviewStatus: String = "",
    @SerializedName("hde_visits")
    var hdeVisits: String = "",
    @SerializedName("hde_collection_nums")
    var hdeCollectionNums: String = "",
    @SerializedName("hde_download_nums")
    var hdeDownloadNums: String = "",
    @SerializedName("hde_like_nums")
    var hdeLikeNums: String = "",
    @SerializedName("hdl_id")
    var hdlId: (String) = "0",
    @SerializedName("hdc_id")
    var hdcId: (String) = "0",
    @SerializedName("tag_items")
    var tagItems: List<TagItem> = listOf(),
    @SerializedName("attach_name")
    var attachName: String = "",
    @SerializedName("application_type_str")
    var applicationTypeStr: String = "",
    @SerializedName("legal_force_str")
    var legalForceStr: String = "",
    @SerializedName("real_price")
    var realPrice: String = "",
    @SerializedName("tag_status_str")
    var tagStatusStr: String = "",
    @SerializedName("buy_status")
    var buyStatus: String = "0",
    @SerializedName("es_file_url")
    var esFileUrl: String = ""
) : Serializable
