/*
 * Holds inspection statistics decoded from JSON, with each snake_case key bound to a property by
 * Gson's SerializedName annotation. The first group arrives as Int counts, with today, week and
 * month variants of the exception, not-pass and should-pass totals. The v2 group is kept as
 * Strings, so callers must convert those values before doing arithmetic. The class is
 * Serializable, so an instance can be passed whole through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can then
 * create the object, and any key absent from the JSON keeps 0 or an empty string instead of null.
 */
data class InspectionReportBean(
        @SerializedName("total_cp_num")
        var totalCpNum : Int = 0,//检查点总数
        @SerializedName("total_d_cp_num")
        var totalDCpNum : Int = 0,
        @SerializedName("total_pass_cp_num")
        var totalPassCpNum : Int = 0,
        @SerializedName("total_runing_cp_num")
        var totalRuningCpNum : Int = 0,
        @SerializedName("total_exec_cp_num")
        var totalExecCpNum : Int = 0,
        @SerializedName("total_exec_cpt_num")
        var totalExecCptNum : Int = 0,//已执行任务数
        @SerializedName("today_exception_cpt_num")
        var todayExceptionCptNum : Int = 0,
        @SerializedName("week_exception_cpt_num")
        var weekExceptionCptNum : Int = 0,
        @SerializedName("month_exception_cpt_num")
        var monthExceptionCptNum : Int = 0,
        @SerializedName("today_not_pass_cpt_num")
        var todayNotPassCptNum : Int = 0,
        @SerializedName("today_should_pass_cpt_num")
        var todayShouldPassCptNum : Int = 0,
        @SerializedName("week_not_pass_cpt_num")
        var weekNotPassCptNum : Int = 0,
        @SerializedName("week_should_pass_cpt_num")
        var weekShouldPassCptNum : Int = 0,
        @SerializedName("month_not_pass_cpt_num")
        var monthNotPassCptNum : Int = 0,
        @SerializedName("month_should_pass_cpt_num")
        var monthShouldPassCptNum : Int = 0,

        @SerializedName("v2_exec_cpt_num")
        var v2ExecCptNum : String = "",//总任务数
        @SerializedName("v2_cur_exec_cpt_num")
        var v2CurExecCptNum : String = "",//今日任务数
        @SerializedName("v2_cancel_num")
        var v2CancelNum : String = "",
        @SerializedName("v2_adjust_num")
        var v2AdjustNum : String = "",
        @SerializedName("v2_had_adjust_num")
        var v2HadAdjustNum : String = "",
        @SerializedName("v2_check_proj_num")//检查项数
        var v2CheckProjNum : String = "",
        @SerializedName("v2_running_check_proj_num")
        var v2RunningCheckProjNum : String = "",
        @SerializedName("v2_delay_check_proj_num")
        var v2DelayCheckProjNum : String = "",
        @SerializedName("v2_passed_check_proj_num")
        var v2PassedCheckProjNum : String = ""
) : Serializable
