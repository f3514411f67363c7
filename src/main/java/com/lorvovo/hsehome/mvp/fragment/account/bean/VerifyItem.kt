/*
 * Describes one verification item read from JSON by Gson: its code, name, description and status,
 * plus the ids of the latest and latest successful application.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The flags and status are Int rather than Boolean or enum and default to 0 when a key is missing,
 * so a 0 cannot tell an absent key from a sent zero.
 */
data class VerifyItem(
    // 是否允许申请
    @SerializedName("allow_apply")
    var allowApply: Int = 0,
    // 描述
    @SerializedName("description")
    var description: String = "",
    // 最近的 ovr_id
    @SerializedName("last_ovr_id")
    var lastOvrId: Int = 0,
    // 最近成功的 ovr_id
    @SerializedName("last_success_ovr_id")
    var lastSuccessOvrId: Int = 0,
    // 认证编码
    @SerializedName("verify_code")
    var verifyCode: String = "",
    // 认证名称
    @SerializedName("verify_name")
    var verifyName: String = "",
    // 操作标识
    @SerializedName("verify_posting")
    var verifyPosting: Int = 0,
    // 认证状态
    @SerializedName("verify_status")
    var verifyStatus: Int = 0
):Serializable
