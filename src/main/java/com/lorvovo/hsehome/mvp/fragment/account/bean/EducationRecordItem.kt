/*
 * Describes one education entry, covering school, major, level and period, filled by Gson from the
 * keys named in each SerializedName annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The dates are strings that default to "0" and the level is an Int that defaults to 0, so a
 * record missing those keys still has values.
 */
data class EducationRecordItem(

        //ID
        @SerializedName("id")
        var id: String = "",

        //学历等级
        @SerializedName("education_lv")
        var educationLv: Int = 0,

        //学历名称
        @SerializedName("education_name")
        var educationName: String = "",

        //结束时间
        @SerializedName("end_date")
        var endDate: String = "0",

        //专业名称
        @SerializedName("major_name")
        var majorName: String = "",

        //学校名称
        @SerializedName("school_name")
        var schoolName: String = "",

        //开始时间
        @SerializedName("start_date")
        var startDate: String = "0"
) : Serializable
