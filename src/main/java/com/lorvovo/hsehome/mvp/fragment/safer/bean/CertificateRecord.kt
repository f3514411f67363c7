/*
 * Gson decodes a certificate entry into this class, matching each property to its JSON key.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

/**
 * Only isVerified is var, so it can change after decoding; both flags stay Ints.
 */
data class CertificateRecord(
    @SerializedName("description")
    val description: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_hiding")
    val isHiding: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pic_id")
    val picId: String = "",
    @SerializedName("pic_url")
    val picUrl: String = "",
    @SerializedName("is_verified")
    var isVerified: Int = 0
)
