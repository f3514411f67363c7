package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/*************************
 * @Package: com.lorvovo.hsehome.mvp.fragment.my.bean
 * @Description:    护工工作经历对象
 **************************/
data class WorkExperienceRecord(
        @SerializedName("company_name")            // 工作单位/学校名称
        val companyName: String = "",
        @SerializedName("end_date")                // 结束的年、月
        val endDate: Long = 0,
        @SerializedName("is_verified")             // 是否已认证 0未 1认
        val isVerified: Int = 0,
        @SerializedName("job_description")         // 工作职责
        val jobDescription: String = "",
        @SerializedName("job_id")                  // 岗位ID 父岗位ID属性
        val jobId: Int = 0,
        @SerializedName("job_name_lv1")            // 工作岗位一级名称
        val jobNameLv1: String = "",
        @SerializedName("job_name_lv2")            // 工作岗位二级名称
        val jobNameLv2: String = "",
        @SerializedName("job_pid")                 // 职位ID
        val jobPid: Int = 0,
        @SerializedName("job_prove_pic_id")        // 工作证明图片ID
        val jobProvePicId: String = "",
        @SerializedName("job_prove_pic_url")       // 工作证明图片URL
        val jobProvePicUrl: String = "",
        @SerializedName("start_date")              // 开始的年、月
        val startDate: Int = 0
)
