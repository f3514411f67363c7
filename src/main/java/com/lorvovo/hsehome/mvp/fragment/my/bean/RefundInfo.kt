/*
 * Carries one refund record parsed from JSON by Gson, with a nested ApplyInfo for the request and
 * a nested RefuseInfo for the refusal.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if every nested object, including ApplyInfo and
 * each AnnexFile, is Serializable too; raCSource and raSSource are read-only, the rest can be
 * reassigned.
 */
data class RefundInfo (
    @SerializedName("order_num")
    var orderNum: String = "",
    @SerializedName("ra_status")
    var raStatus: Int = 0,
    @SerializedName("apply_info")
    var applyInfo: ApplyInfo = ApplyInfo(),
    @SerializedName("refuse_info")
    var refuseInfo: RefuseInfo = RefuseInfo(),
    @SerializedName("ra_status_label")
    var raStatusLabel: String = "",
    @SerializedName("ra_c_source")
    val raCSource: String = "",
    @SerializedName("ra_s_source")
    val raSSource: String = ""
        ): Serializable
