package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

//证件信息
data class CertificateRecordItem(
    @SerializedName("ovr_id")
    var ovrId: String= "",

    @SerializedName("id")
    var id: String= "",

    @SerializedName("description")
    var description: String= "",

    @SerializedName("is_hiding")
    var isHiding: Int= 0,

    @SerializedName("name")
    var name: String= "",

    @SerializedName("pic_id")
    var picId: String?= "",

    @SerializedName("pic_url")
    var picUrl: String= "",

    @SerializedName("file_url")
    var fileUrl: String= "",

    @SerializedName("file_id")
    var fileId: String= "",

    @SerializedName("file_type")
    var fileType: String= "",

    @SerializedName("is_verified")
    var isVerified: Int= 0,

    @SerializedName("status")
    var status: Int= 0

) : Serializable
