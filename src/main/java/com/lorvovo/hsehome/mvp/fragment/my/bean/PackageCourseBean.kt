package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 套餐内含课程详细
 */
data class PackageCourseBean(
        //课程图片链接地址
        @SerializedName("course_cover_file_url")
        val courseCoverFileUrl: String = "",

        //课程id
        @SerializedName("course_id")
        val courseId: Int = 0,

        //课程title
        @SerializedName("course_title")
        val courseTitle: String = "",

        //课程类型
        @SerializedName("course_belong_type1")
        val courseBelongType1: Int = 0,

        //课程类型
        @SerializedName("course_belong_type2")
        val courseBelongType2: Int = 0,

        //课程编号
        @SerializedName("course_code")
        val courseCode: String = ""
)
