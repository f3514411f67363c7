/*
 * Carries one work-experience entry as a plain data holder that Gson fills from JSON, binding each
 * property to a snake_case key through @SerializedName.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor, so Gson
 * can build an instance and keys missing from the JSON stay at empty strings or zero; the var
 * properties allow later edits in place.
 */
data class WorkExperienceRecord(
        @SerializedName("company_name") var companyName:String ="",
        @SerializedName("end_date") var endDate:Long =0,
        @SerializedName("is_verified") var isVerified:Int =0,
        @SerializedName("job_description") var jobDescription:String ="",
        @SerializedName("job_id") var jobId:Int =0,
        @SerializedName("job_name_lv1") var jobNameLv1:String ="",
        @SerializedName("job_name_lv2") var jobNameLv2:String ="",
        @SerializedName("job_pid") var jobPid:Int =0,
        @SerializedName("job_prove_pic_id") var jobProvePicId:String ="",
        @SerializedName("job_prove_file_id") var jobProveFileId:String ="",
        @SerializedName("job_prove_file_type") var jobProveFileType:String ="",
        @SerializedName("job_prove_pic_url") var jobProvePicUrl:String ="",
        @SerializedName("start_date") var startDate:Long =0,
        @SerializedName("company_brief") var companyBrief:String ="",
        @SerializedName("job_full_name") var jobFullName:String ="",

        )
