package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Immutable course query filter with Gson snake_case key names; by default the show type is "all"
 * and both ids are "0".
 */
data class QueryFilter(
    @SerializedName("co_show_type")
    val coShowType: String = "all",
    @SerializedName("course_industry_id")
    val courseIndustryId: String = "0",
    @SerializedName("course_classification_id")
    val courseClassificationId: String = "0"
) : Serializable
