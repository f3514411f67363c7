package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 区域计划Bean对象
 */
data class ZoneStudyPlanListBean(
        @SerializedName("lan_title")
        var lanTitle : String = "",

        @SerializedName("hcsl_id")
        var hcslId : String = "",

        @SerializedName("apply_num")
        var applyNum : String = "",

        @SerializedName("max_apply_nums")
        var maxApplyNums : String = "",

        @SerializedName("lan_content")
        var lanContent : String = ""
): Serializable
