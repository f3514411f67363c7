/*
 * Holds the study-center content that Gson fills from the JSON keys named in each SerializedName,
 * including a nested list of video entries.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so a key missing from the JSON leaves an empty string or empty list.
 */
data class StudyCenterBean(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("contract_template")
    var contractTemplate: String = "",
    @SerializedName("template_tip")
    var templateTip: String = "",  //提示语
    @SerializedName("video")
    var video: List<StudyCenterVideoBean> = listOf()
)  : Serializable
