/*
 * Holds one followed profile's JSON fields (name, avatar, brief, fan and follow counts, follow
 * status) as a Gson-mapped, Serializable data class.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use;
 * keys missing from the JSON then keep these defaults, while an explicit JSON null can still reach
 * the nullable fields.
 */
data class FocusSaferBean(
        @SerializedName("avatar_pic_url")
        var avatarPicUrl:String? = "",
        @SerializedName("brief")
        var brief:String? = "",
        @SerializedName("fans_count")
        var fansCount:Int = 0,
        @SerializedName("focus_count")
        var focusCount:Int = 0,
        @SerializedName("focus_status")
        var focusStatus:Int? = 0,
        @SerializedName("hofs_id")
        var hofsId:Int = 0,
        @SerializedName("last_focus_day")
        var lastFocusDay:Int? = 0,
        @SerializedName("obj_id")
        var objId:Int = 0,
        @SerializedName("obj_name")
        var objName:String? = "",
        @SerializedName("obj_type")
        var objType:String? = "",
        @SerializedName("verify_code")
        var verifyCode:String? = ""
):Serializable
