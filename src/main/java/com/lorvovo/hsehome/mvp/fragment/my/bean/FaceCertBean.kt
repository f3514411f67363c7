/*
 * Maps one certificate record from snake_case JSON keys into mutable properties through Gson
 * annotations; this class does not implement Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * certType defaults to the string "0" while the other text fields default to empty and certActive
 * to 0; dates, duration and its unit are kept as raw strings with no parsing here.
 */
data class FaceCertBean(
    @SerializedName("cert_active") var certActive: Int = 0,
    @SerializedName("cert_huid") var certHuid: String = "",
    @SerializedName("cert_cpy_id") var certCpyId: String = "",
    @SerializedName("cert_name") var certName: String = "",
    @SerializedName("cert_username") var certUsername: String = "",
    @SerializedName("cert_type") var certType: String = "0",
    @SerializedName("cert_code") var certCode: String = "",
    @SerializedName("cert_tpl") var certTpl: String = "",
    @SerializedName("cert_create_at") var certCreateAt: String = "",
    @SerializedName("cert_expire_at") var certExpireAt: String = "",
    @SerializedName("cert_duration") var certDuration: String = "",
    @SerializedName("cert_dur_unit") var certDurUnit: String = ""
)
