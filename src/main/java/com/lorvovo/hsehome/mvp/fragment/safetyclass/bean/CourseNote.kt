/*
 * Maps one course note to and from JSON through Gson, each property tied to its snake_case key by
 * @SerializedName, so Kotlin names can change without changing the wire format.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every property has a default, Kotlin generates a no-argument constructor.
 */
data class CourseNote(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("course_id")
    var courseId: Int = 0,
    @SerializedName("c_item_id")
    var cItemId: Int = 0,
    @SerializedName("mlc_id")
    var mlcId: Int = 0,
    @SerializedName("huid")
    var huid: Int = 0,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("file_id")
    var fileId: String = "",
    @SerializedName("img_url")
    var imgUrl: String = "",
    @SerializedName("rate_point")
    var ratePoint: String = "",
    @SerializedName("create_time")
    var createTime: String = "",
    @SerializedName("update_time")
    var updateTime: String = ""
) : Serializable
