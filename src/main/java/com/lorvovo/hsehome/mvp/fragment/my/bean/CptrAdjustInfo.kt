/*
 * Holds one hazard-rectification record mapped by Gson from JSON keys prefixed "adjust_", covering
 * the hazard, its handling, audit and review results, and attachments. It is Serializable, so a
 * whole record can be passed between screens, and getName chooses which person name to show.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson keeps "" or
 * emptyList() for absent keys. Parsing follows each SerializedName, not the property name, so
 * properties such as adjusAdvice can be renamed only if their annotation stays.
 */
data class CptrAdjustInfo(
    @SerializedName("adjust_showname")
    var adjustShowname: String = "",
    @SerializedName("adjust_realname")
    var adjustRealname: String = "",
    @SerializedName("adjust_created_at")
    var adjustCreatedAt: String = "",
    @SerializedName("adjust_user_avatar_url")
    var adjustUserAvatarUrl: String = "",
    @SerializedName("adjust_comment")
    var adjustComment: String = "",
    @SerializedName("adjust_attachment_items")
    var adjustAttachmentItems: List<Attach> = emptyList(),
    @SerializedName("adjust_hazard_name")
    var adjustHazardName: String = "",
    @SerializedName("adjust_hazard_level")
    var adjustHazardLevel: String = "",
    @SerializedName("adjust_status")
    var adjustStatus: String = "",
    @SerializedName("adjust_result")
    var adjustResult: String = "",
    @SerializedName("adjust_hazard_content")
    var adjustHazardContent: String = "",
    @SerializedName("adjust_advice")
    var adjusAdvice: String = "",
    @SerializedName("adjust_hazard_address")
    var adjustHazardAddress: String = "",
    @SerializedName("adjust_auditor")
    var adjustAuditor: String = "",
    @SerializedName("adjust_master_showname")
    var adjustMasterShowname: String = "",
    @SerializedName("adjust_adjust_at")
    var adjustAdjustAt: String = "",
    @SerializedName("adjust_audit_str")
    var adjustAuditStr: String = "",
    @SerializedName("adjust_review_result")
    var adjustReviewResult: String = "",
    @SerializedName("adjust_review_str")
    var adjustReviewStr: String = "",
    @SerializedName("adjust_close_reason")
    var adjustCloseReason: String = ""
) : Serializable {
    // Gson may leave the real name null, so fall back to the show name
    fun getName() = if (adjustRealname.isNullOrEmpty()) adjustShowname else adjustRealname
}
