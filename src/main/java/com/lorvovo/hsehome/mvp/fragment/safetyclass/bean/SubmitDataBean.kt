/*
 * Gson payload for a submission: the chosen answer strings under "selection" and the elapsed count
 * under "using_time".
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SubmitDataBean(
    @SerializedName("selection")
    var selection: ArrayList<String>? = ArrayList(),

    @SerializedName("using_time")
    var usingTime: Int = 0
) : Serializable
