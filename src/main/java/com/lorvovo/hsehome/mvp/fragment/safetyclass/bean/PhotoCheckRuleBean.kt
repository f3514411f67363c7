/*
 * Holds photo check rules that Gson fills from snake_case JSON keys, and is Serializable so Java
 * serialization can carry it.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys absent from
 * the JSON keep these values.
 */
data class PhotoCheckRuleBean(
    @SerializedName("single_pass_point")
    var singlePassPoint: String = "",
    @SerializedName("execute_warning_threshold")
    var executeWarningThreshold: Int = 1,
    @SerializedName("execute_fail_threshold")
    var executeFailFhreshold: Int = 1,
    @SerializedName("check_freq")
    var checkFreq:Int=2,
    @SerializedName("warning_text")
    var warningText:String="",
    @SerializedName("fail_text")
    var failText:String=""
) : Serializable
