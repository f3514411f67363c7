package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * An absent key defaults to 0, which reads as gender unknown and not admin. obj_id must fit in an
 * Int.
 */
data class IMInfo(
        @SerializedName("accid") val accid: String = "", //网易云通信id
        @SerializedName("gender") val gender: Int = 0, //	用户性别：（1:男 2:女 0:未知）
        @SerializedName("icon") val icon: String = "", //	用户头像URL未上传时为空
        @SerializedName("is_admin") val isAdmin: Int = 0, //是否是管理员 0 否 1 是
        @SerializedName("name") val name: String = "", //	用户昵称
        @SerializedName("obj_id") val objId: Int = 0, //	用户id
        @SerializedName("obj_type") val objType: String = "", //	obj_type  weixiu 维修 zizhu 自住
        @SerializedName("showname") val showname: String = "", //	showname 显示名称
        @SerializedName("verify_code") val verifyCode: String = "" //	verify_code 认证码
) {
}
