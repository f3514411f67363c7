package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The certificate's data block (upc_data of CertificateBean), written from what its readers use:
 * the certificate adapters, MyWebViewFragment and the study-plan detail pages.
 */
data class UpcData(
        @SerializedName("cert_code") var certCode: String = "",
        @SerializedName("cert_created_at") var certCreatedAt: String = "",
        @SerializedName("cert_expire_at") var certExpireAt: String = "",
        @SerializedName("user_realname_cn") var userRealnameCn: String = "",
        @SerializedName("user_cover_url") var userCoverUrl: String = "",
        @SerializedName("plan_name") var planName: String = "",
        @SerializedName("group_name") var groupName: String = "",
        @SerializedName("class_name") var className: String = "",
        @SerializedName("name") var name: String = ""
) : Serializable
