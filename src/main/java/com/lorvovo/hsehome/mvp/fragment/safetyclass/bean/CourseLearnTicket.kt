/*
 * Holds one course learning ticket as Gson reads it from JSON. Each @SerializedName maps a
 * snake_case key to a camelCase property, so the JSON key can change without renaming the Kotlin
 * property. The class implements Serializable, so it can be written with Java serialization,
 * together with the two nested beans it holds.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson uses
 * that constructor, so a key missing from the JSON keeps its default: 0, "", an empty list, or
 * null for the two nested beans. An explicit JSON null is still written by reflection into
 * non-null types such as String. Java serialization fails at runtime unless PhotoCheckRuleBean and
 * IsCanLearnBean are Serializable whenever they are non-null.
 */
data class CourseLearnTicket(
        @SerializedName(value = "huid")
        var huid: Int = 0,
        @SerializedName(value = "utk")
        var utk: String = "",
        @SerializedName(value = "mlc_id")
        var mlcId: Int = 0,
        @SerializedName(value = "mlc_learn_mode")
        var mlcLearnMode: String = "",
        @SerializedName(value = "c_id")
        var cId: Int = 0,
        @SerializedName(value = "c_item_id")
        var cItemId: Int = 0,
        @SerializedName(value = "c_item_sid")
        var cItemSid: Int = 0,
        @SerializedName(value = "c_item_obj_type")
        var cItemObjType: String = "",
        @SerializedName(value = "c_item_obj_id")
        var cItemObjId: Int = 0,
        @SerializedName(value = "c_item_length")
        var cItemLength: String = "",
        @SerializedName(value = "appid")
        var appid: Int = 0,
        @SerializedName(value = "client_type")
        var clientType: String = "",
        @SerializedName(value = "client_info")
        var clientInfo: String = "",
        @SerializedName(value = "create_ip")
        var createIp: String = "",
        @SerializedName(value = "create_time")
        var createTime: Int = 0,
        @SerializedName(value = "update_time")
        var updateTime: Int = 0,
        @SerializedName(value = "expried_time")
        var expriedTime: Int = 0,
        @SerializedName(value = "mlc_expried_time")
        var mlcExpriedTime: Int = 0,
        @SerializedName(value = "reuse_count")
        var reuseCount: Int = 0,
        @SerializedName(value = "status")
        var status: Int = 0,
        @SerializedName(value = "learn_complete")
        var learnComplete: Int = 0,
        @SerializedName(value = "photo_timing")
        var photoTiming: List<Int> = emptyList(),
        @SerializedName(value = "lt_id")
        var ltId: Int = 0,
        @SerializedName(value = "milestone_count")
        var milestoneCount: Int = 0,
        @SerializedName(value = "final_milestone_long")
        var finalMilestoneLong: Int = 0,
        @SerializedName(value = "milestone_interval")
        var milestoneInterval: Int = 0,
        @SerializedName(value = "photo_count")
        var photoCount: Int = 0,
        @SerializedName(value = "last_photo_count")
        var lastPhotoCount: Int = 0,
        @SerializedName(value = "last_location")
        var lastLocation: Int = 0,
        @SerializedName(value = "photo_check_rule")
        var photoCheckRule: PhotoCheckRuleBean? = null,
        @SerializedName(value = "fail_photo_count")
        var failPhotoCount: Int = 0,
        @SerializedName(value = "is_can_learn")
        var isCanLearn: IsCanLearnBean? = null
) : Serializable {

}
