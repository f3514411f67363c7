/*
 * Models one JSON record that Gson fills by matching each @SerializedName key to its property,
 * with a nested list of CourseTalkChild records under the "post" key. Serializable lets the whole
 * object, including that list, go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these empty values. companyName is the only property whose type admits
 * null.
 */
data class CourseTalk(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("course_id")
        var courseId: String = "",
        @SerializedName("c_item_id")
        var cItemId: String = "",
        @SerializedName("mlc_id")
        var mlcId: String = "",
        @SerializedName("huid")
        var huid: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("uip")
        var uip: String = "",
        @SerializedName("answer_count")
        var answerCount: Int = 0,
        @SerializedName("status")
        var status: String = "",
        @SerializedName("last_answer_time")
        var lastAnswerTime: String = "",
        @SerializedName("create_time")
        var createTime: String = "",
        @SerializedName("update_time")
        var updateTime: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("showname")
        var showname: String = "",
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("hutype_id")
        var hutypeId: Int = 0,
        @SerializedName("verify_level")
        var verifyLevel: Int = 0,
        @SerializedName("company_name")
        var companyName: String? = "",
        @SerializedName("post")
        var post:ArrayList<CourseTalkChild> = arrayListOf()
): Serializable
