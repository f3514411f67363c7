/*
 * Holds one step of a partner contract's status history, as Gson maps it from JSON: when it
 * happened, which role acted, and a description.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CcPartnerContractStatusProgress(
        @SerializedName("refer_at")
        var referAt: String="",// 操作时间
        @SerializedName("refer_name")
        var referName: String="",//操作角色
        @SerializedName("refer_action_str")
        var referActionStr: String="",//操作描述
)
