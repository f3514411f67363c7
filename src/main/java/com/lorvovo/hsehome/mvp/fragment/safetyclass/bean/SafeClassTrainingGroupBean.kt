package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Holds only the course group id and name, with the same JSON keys as SafeClassCourseBean but no
 * course items.
 */
data class SafeClassTrainingGroupBean(
    @SerializedName("cour_grp_id")
    var courGrpId: String = "",// 课程组ID
    @SerializedName("cour_grp_name")
    var courGrpName: String ="",// 课程组名称
):Serializable
