/*
 * Models one qualification certificate record that Gson fills from JSON, carrying its type codes,
 * full name, serial number, obtain and expiry times, status and a list of related file entries.
 * Being Serializable, it can go through Java serialization together with its nested
 * QualifiRelateFilesItem list, which is Serializable too.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * The Int codes default to 0, and the two times default to 0L.
 */
data class QualifiCertifiRecordsItem(
    @SerializedName("qcr_id")
    var qcrId: Int = 0,

    @SerializedName("qualifi_type")
    var qualifiType: Int = 0,
    @SerializedName("qualifi_full_name")
    var qualifiFullName: String = "",
    @SerializedName("qualifi_level_type")
    var qualifiLevelType: Int = 0,
    @SerializedName("qualifi_content_type_name")
    var qualifiContentTypeName: String = "",
    @SerializedName("qualifi_obtain_at")
    var qualifiObtainAt: Long = 0L,

    @SerializedName("qualifi_expired_at")
    var qualifiExpiredAt: Long = 0L,
    @SerializedName("qualifi_content_type")
    var qualifiContentType: Int = 0,
    @SerializedName("qualifi_expired_type")
    var qualifiExpiredType: Int = 0,
    @SerializedName("qualifi_sn_no")
    var qualifiSnNo: String = "",
    @SerializedName("qualifi_edit_mode")
    var qualifiEditMode: Int = 0,


    @SerializedName("qualifi_relate_files")
    var qualifiRelateFiles: ArrayList<QualifiRelateFilesItem>? = ArrayList(),
    @SerializedName("status")
    var status: String = ""
) : Serializable
