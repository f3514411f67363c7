package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Describe: 课程评论
 */
data class CourseComment(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("course_id")
        var courseId: Int = 0,
        @SerializedName("huid")     //评论人
        var huid: Int = 0,
        @SerializedName("content")
        var content: String = "",  //评论内容
        @SerializedName("score")
        var score: String = "", //总体评分
        @SerializedName("expect_score")
        var expectScore: String = "", //期待度评分
        @SerializedName("duration_score")
        var durationScore: String = "",  //时长评分
        @SerializedName("help_score")
        var helpScore: String = "", //帮助度评分
        @SerializedName("create_time")
        var createTime: String = "0",
        @SerializedName("update_time")
        var updateTime: String = "0",
        @SerializedName("nickname")
        var nickname: String = "",  //评论人昵称
        @SerializedName("showname")
        var showname: String = "",  //评论人自定义名称
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("hutype_id")
        var hutypeId: Int = 0,  //评论人类型
        @SerializedName("verify_level")
        var verifyLevel: Int = 0,  //评论人身份信息
        @SerializedName("company_name")
        var companyName: String? = "",  //评论人公司名字
        @SerializedName("course_total_like")
        var courseTotalCollection: String = ""  //课程收藏数量
): Serializable
