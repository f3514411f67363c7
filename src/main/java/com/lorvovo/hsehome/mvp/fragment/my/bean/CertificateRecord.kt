/*
 * Holds one certificate as Gson reads it from JSON, each SerializedName key filling its property.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CertificateRecord(
    @SerializedName("description")
    val description: String = "",
    @SerializedName("is_hiding")
    val isHiding: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pic_id")
    val picId: String = "",
    @SerializedName("pic_url")
    val picUrl: String = ""
)
