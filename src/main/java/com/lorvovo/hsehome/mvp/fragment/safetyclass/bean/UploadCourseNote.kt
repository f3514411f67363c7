package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * description：上传课程评论
 */
data class UploadCourseNote(
    @SerializedName("course_id")
    var courseId: Int = 0,
    @SerializedName("c_item_id")
    var cItemId: Int = 0,
    @SerializedName("mlc_id")
    var mlcId: Int = 0,
    @SerializedName("rate_point")
    var ratePoint: Int = 0,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("file_id")
    var fileId: String = "",
    @SerializedName("img_url")
    var imgUrl: String = "",
) : Serializable
