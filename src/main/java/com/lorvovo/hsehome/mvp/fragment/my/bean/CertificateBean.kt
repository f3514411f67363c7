/*
 * Describes one certificate record parsed by Gson from JSON that carries two groups of keys,
 * mcc_-prefixed and upc_-prefixed, plus course, user, link and download fields. Every constructor
 * parameter has a default, so Kotlin also emits a no-arg constructor, and JSON keys that are
 * absent keep their defaults. getItemType reads only upcId, upcCertType and certAlias. Its result
 * lets a multi-item list adapter choose a layout for each record. The upc_ fields, certAlias and
 * progress are var, so they can be changed after parsing.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lzy.okgo.model.Progress
import java.io.Serializable

/**
 * Serializable is declared so instances can be passed whole between screens, which also requires
 * the Progress and UpcData values it holds to serialize.
 */
data class CertificateBean(
        @SerializedName("mcc_id")
        val mccId: String = "",
        @SerializedName("mcc_code")
        val mccCode: String = "",
        @SerializedName("mcc_course_id")
        val mccCourseId: String = "",
        @SerializedName("mcc_mlc_id")
        val mccMlcId: String = "",
        @SerializedName("mcc_belong_uid")
        val mccBelongUid: String = "",
        @SerializedName("mcc_cert_duration")
        val mccCertDuration: String = "",
        @SerializedName("mcc_cert_tpl")
        val mccCertTpl: String = "",
        @SerializedName("mcc_created_at")
        val mccCreatedAt: String = "",
        @SerializedName("mcc_updated_at")
        val mccUpdatedAt: String = "",
        @SerializedName("course_id")
        val courseId: String = "",
        @SerializedName("course_code")
        val courseCode: String = "",
        @SerializedName("course_cover_file_id")
        val courseCoverFileId: String = "",
        @SerializedName("course_title")
        val courseTitle: String = "",
        @SerializedName("uid")
        val uid: String = "",
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("realname")
        val realname: String = "",
        @SerializedName("course_cover_file_url")
        val courseCoverFileUrl: String = "",
        @SerializedName("user_cover_url")
        val userCoverUrl: String = "",
        @SerializedName("cert_expired_at")
        val certExpiredAt: String = "",
        @SerializedName("link")
        val link: String = "",
        @SerializedName("check_url")
        val checkUrl: String = "",
        @SerializedName("progress")
        var progress: Progress = Progress(),
        @SerializedName("cert_pdf_url")
        val certPdfUrl: String = "",

        @SerializedName("upc_id")
        var upcId: String = "",
        @SerializedName("upc_title")
        var upcTitle: String = "",
        @SerializedName("upc_refer_cta_id")
        var upcReferCtaId: String = "",
        @SerializedName("upc_cert_type")
        var upcCertType: String = "",
        @SerializedName("upc_type_id")
        var upcTypeId: String = "",
        @SerializedName("upc_code")
        var upcCode: String = "",
        @SerializedName("upc_belong_huid")
        var upcBelongHuid: String = "",
        @SerializedName("upc_cert_cpy_id")
        var upcCertCpyId: String = "",
        @SerializedName("upc_cert_duration")
        var upcCertDuration: String = "",
        @SerializedName("upc_cert_dur_unit")
        var upcCertDurUnit: String = "",
        @SerializedName("upc_cert_tpl")
        var upcCertTpl: String = "",
        @SerializedName("upc_data")
        var upcData: UpcData = UpcData(),
        @SerializedName("upc_created_at")
        var upcCreatedAt: String = "",
        @SerializedName("upc_updated_at")
        var upcUpdatedAt: String = "",
        @SerializedName("upc_belong_username")
        var upcBelongUsername: String = "",
        @SerializedName("upc_belong_realname")
        var upcBelongRealname: String = "",
        @SerializedName("upc_refer_cpy_ame")
        var upcReferCpyAme: String = "",

        @SerializedName("cert_alias")
        var certAlias: String = "",
) : Serializable, MultiItemEntity {

    // List item type: 3 without upcId, 4 for cert types "3"/"4", 5 for type "5", 2 for the alias below, else 1
    override fun getItemType(): Int {
        // The value 1 is returned only when upcId is set, upcCertType is not "3", "4" or "5", and
        // certAlias does not match.
        var type = 1
        // Empty upcId is tested first and overrides everything else, so upcId "" with upcCertType
        // "5" still yields 3.
        if (this.upcId.isEmpty()) {
            type = 3
        } else {
            // Comparisons are exact string equality, so a code sent as "03" or " 3" would not
            // match and falls through to the alias check.
            if (this.upcCertType == "3" || this.upcCertType == "4") {
                type = 4
            } else if (this.upcCertType == "5") {
                type = 5
            } else {
                // certAlias is consulted only after the cert-type codes fail: upcId "7", type "1"
                // with this alias gives 2, but the same alias with type "4" gives 4.
                if (this.certAlias == "hse_anping_and_zhuan") {
                    type = 2
                }
            }
        }

        // The adapter shows the layout registered under this number, so every value returned here
        // needs a registered layout.
        return type
    }
}
