package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 线下人员批量申请
 */
data class OfflinePersonnelBatchApplyBean(
        @SerializedName("hcsl_id")
        var hcslId: String = "",
        @SerializedName("huid")
        var huid: String = "",
        @SerializedName("refer_apply_str")
        var referApplyStr: String = ""
) : Serializable
