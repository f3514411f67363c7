/*
 * Maps one JSON object, through Gson's SerializedName keys, onto twelve mutable String properties.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. A key missing from the JSON then keeps its default, which is an empty string for every
 * field except gafCheckStatus, which starts as "1".
 */
data class TransferBean(@SerializedName("company_id")var companyId: String ="",
                         @SerializedName("company_name")var companyName: String ="",
                         @SerializedName("company_logo_pic_id")var companyLogoPicId: String ="",
                         @SerializedName("gaf_id")var gafId: String ="",
                         @SerializedName("gaf_type")var gafType: String ="",
                         @SerializedName("gaf_type_id")var gafTypeId: String ="",
                         @SerializedName("gaf_company_id")var gafCompanyId: String ="",
                         @SerializedName("gaf_huid")var gafHuid: String ="",
                         @SerializedName("gaf_created_at")var gafCreatedAt: String ="",
                         @SerializedName("gaf_check_status")var gafCheckStatus: String = "1",
                         @SerializedName("gaf_opr_at")var gafOprAt: String = "",
                         @SerializedName("company_logo_url")var companyLogoUrl: String = "")
