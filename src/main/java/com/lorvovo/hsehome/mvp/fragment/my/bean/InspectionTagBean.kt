/*
 * Holds one tag record, mapping snake_case JSON keys onto properties through Gson and supporting
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys missing
 * from the JSON stay empty strings instead of null.
 */
data class InspectionTagBean(
    @SerializedName("uot_created_at") var uotCreatedAt: String = "",
    @SerializedName("uot_huid") var uotHuid: String = "",
    @SerializedName("uot_id") var uotId: String = "",
    @SerializedName("uot_tag") var uotTag: String = "",
    @SerializedName("uot_target_type") var uotTargetType: String = "",
    @SerializedName("uot_updated_at") var uotUpdatedAt: String = ""
) : Serializable
