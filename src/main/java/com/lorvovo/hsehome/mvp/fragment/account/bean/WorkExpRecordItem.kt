/*
 * Holds one work-experience entry parsed from JSON by Gson, with each property bound to a
 * snake_case key by its annotation. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor, and a key missing from the JSON leaves that property at its
 * default.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals and hashCode cover all nineteen properties, not only id. Because the
 * properties are vars, editing any of them changes the record's hash. Serializable lets the record
 * be written with Java serialization.
 */
data class WorkExpRecordItem(
    @SerializedName("id")
    var id : String = "", // 当前的id
    @SerializedName("company_name")
    var companyName: String = "", // 公司名称
    @SerializedName("end_date")
    var endDate: Long = 0, // 结束的工作时间
    @SerializedName("is_verified")
    var isVerified : Int = 0,
    @SerializedName("status")
    var status : Int = 0,
    @SerializedName("job_description")
    var jobDescription: String = "", // 工作描述
    @SerializedName("job_id")
    var jobId : Int = 0, // job id
    @SerializedName("job_name_lv1")
    var jobNameLv1: String = "", // 工作一级目录
    @SerializedName("job_name_lv2")
    var jobNameLv2: String = "", // 工作二级目录
    @SerializedName("job_pid")
    var jobPid : Int = 0, // 父 id
    @SerializedName("job_prove_pic_id")
    var jobProvePicId : String = "", // 上传的图片 id
    @SerializedName("job_prove_file_id")
    var jobProveFileId : String = "", // 上传的证件表图片 id
    @SerializedName("job_prove_file_type")
    var jobProveFileType : String = "",
    @SerializedName("job_prove_pic_url")
    var jobProvePicUrl : String = "", // 上传证件图片的 url
    @SerializedName("job_prove_file_url")
    var jobProveFileUrl : String = "", // 任职资格证书的 url
    @SerializedName("start_date")
    var startDate: Long = 0, // 开始的工作时间
    @SerializedName("company_industry")
    var companyIndustry : String = "", // 工作的行业
    @SerializedName("company_brief")
    var companyBrief : String = "",    // 工作单位简介
    @SerializedName("job_full_name")
    var jobFullName : String = "" // 职位的名字
) : Serializable
