/*
 * Holds one certificate record as Gson reads it from JSON, mapping each snake_case cta_ key onto a
 * camelCase property through @field:SerializedName. Every value, counts and timestamps included,
 * is kept as a String, so callers must parse any numbers themselves.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can then build the object and leave any key absent from the JSON as an empty string rather
 * than null. Serializable lets the whole record be passed by Java serialization.
 */
data class CertificateModeBean(
    @field:SerializedName("cta_id")
    var ctaId: String = "",
    @field:SerializedName("cta_cert_type")
    var ctaCertType: String = "",
    @field:SerializedName("cta_status")
    var ctaStatus: String = "",
    @field:SerializedName("cta_belong_cpy_id")
    var ctaBelongCpyId: String = "",
    @field:SerializedName("cta_cert_duration")
    var ctaCertDuration: String = "",
    @field:SerializedName("cta_cert_dur_unit")
    var ctaCertDurUnit: String = "",
    @field:SerializedName("cta_cert_tpl")
    var ctaCertTpl: String = "",
    @field:SerializedName("cta_cert_title")
    var ctaCertTitle: String = "",
    @field:SerializedName("cta_data")
    var ctaData: String = "",
    @field:SerializedName("cta_opr_huid")
    var ctaOprHuid: String = "",
    @field:SerializedName("cta_created_at")
    var ctaCreatedAt: String = "",
    @field:SerializedName("cta_updated_at")
    var ctaUpdatedAt: String = "",
    @field:SerializedName("cta_belong_cpy_name")
    var ctaBelongCpyName: String = "",
    @field:SerializedName("cta_cert_duration_str")
    var ctaCertDurationStr: String = "",
    @field:SerializedName("cta_use_plan_count")
    var ctaUsePlanCount: String = "",
   @field:SerializedName("cta_learn_count")
    var ctaLearnCount: String = "",
    @field:SerializedName("cta_send_cert_count")
    var ctaSendCertCount: String = "",
    @field:SerializedName("cta_cert_tpl_url")
    var ctaCertTplUrl: String = ""
) : Serializable
