/*
 * Holds one invitation target parsed by Gson from snake_case JSON keys, with each field defaulting
 * to an empty string or zero.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

/**
 * Only status is a var, so it can change after parsing, and it has no SerializedName, so its key
 * is its own name.
 */
data class TalkInviteItemBean(
        @SerializedName("to_avatar_pic_url")
        val toAvatarPicUrl: String = "",
        @SerializedName("to_brief")
        val toBrief: String = "",
        @SerializedName("to_obj_id")
        val toObjId: Int = 0,
        @SerializedName("to_obj_name")
        val toObjName: String = "",
        @SerializedName("to_obj_type")
        val toObjType: String = "",
        @SerializedName("to_verify_code")
        val toVerifyCode: String = "",
        var status: Int = 0
)
