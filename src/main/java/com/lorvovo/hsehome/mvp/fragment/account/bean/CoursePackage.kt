/*
 * Describes one course package parsed by Gson from cpck_ JSON keys, keeping counts, expiry and
 * remaining duration as strings rather than numbers.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Counts and expiry default to "0" and the remaining duration to "0天", so a package missing these
 * keys reads as zero rather than null; all properties are val, so an instance cannot change after
 * parsing.
 */
data class CoursePackage(

        /**
         * 课程包的名称
         */
        @SerializedName("cpck_name")
        val cpckName: String = "",

        /**
         * 课程包可上课总次数
         */
        @SerializedName("cpck_course_count")
        val cpckCourseCount: String = "0",

        /**
         * 课程包的到期时间
         */
        @SerializedName("cpck_expired_at")
        val cpckExpiredAt: String = "0",

        /**
         * 课程包状态
         */
        @SerializedName("cpck_status")
        val cpckStatus: String = "",
        @SerializedName("cpck_c_course_count")
        val cpckCCourseCount: String = "0",
        @SerializedName("cpck_rest_duration_str")
        val cpckRestDurationStr: String = "0天",
        @SerializedName("cpck_name_index")
        val cpckNameIndex: String = "",
        @SerializedName("cpck_wap_detail_url")
        val cpckWapDetailUrl: String = ""

) : Serializable
