/*
 * Holds one member record that Gson fills from JSON by the snake_case keys. Every field has a
 * default, so Kotlin gives it a no-argument constructor and keys absent from the JSON keep their
 * empty or false values.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isEditing has no SerializedName, so Gson matches it only by its own field name.
 */
data class ZoneLanMemberListBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("hcsl_id")
    var hcslId: String = "",
    @SerializedName("realname")
    var realname: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("photo_id")
    var photoId: String = "",
    @SerializedName("photo_url")
    var photoUrl: String = "",
    @SerializedName("national_id")
    var nationalId: String = "",
    @SerializedName("lan_title")
    var lanTitle: String = "",
    @SerializedName("apply_status")
    var applyStatus: String = "",
    @SerializedName("refuse_reason")
    var refuseReason: String = "",
    @SerializedName("refer_apply_str")
    var referApplyStr: String = "",
    var isEditing:Boolean=false
) : Serializable
