/*
 * Holds one qualification certificate record parsed by Gson from snake_case keys. Every parameter
 * has a default, so Kotlin emits a no-argument constructor that Gson uses, and absent keys keep
 * these zero or empty values.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiRelateFilesItem

/**
 * qualifiRelateFiles is nullable despite its empty-list default, so an explicit JSON null leaves
 * it null and readers must check it.
 */
data class QualifiCertifiRecordBean(
    @SerializedName("qcr_id")var qcrId :Int=0,
    @SerializedName("qualifi_type")var qualifiType :Int=0,
    @SerializedName("qualifi_full_name")var qualifiFullName :String="",
    @SerializedName("qualifi_level_type")var qualifiLevelType :Int=0,
    @SerializedName("qualifi_content_type_name")var qualifiContentTypeName :String="",
    @SerializedName("qualifi_obtain_at")var qualifiObtainAt :Long=0L,
    @SerializedName("qualifi_expired_at")var qualifiExpiredAt :Long=0L,
    @SerializedName("qualifi_content_type")var qualifiContentType :Int=0,
    @SerializedName("qualifi_expired_type")var qualifiExpiredType :Int=0,
    @SerializedName("qualifi_sn_no")var qualifiSnNo :String="",
    @SerializedName("qualifi_edit_mode")var qualifiEditMode :Int=0,
    @SerializedName("qualifi_relate_files")var qualifiRelateFiles :ArrayList<QualifiRelateFilesItem>? = arrayListOf(),
    @SerializedName("status")var status :String="")
