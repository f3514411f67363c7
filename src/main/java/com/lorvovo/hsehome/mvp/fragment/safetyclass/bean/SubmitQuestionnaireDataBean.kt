/*
 * Same payload as SubmitDataBean, but selection holds Any, so Gson writes each element by its
 * runtime type.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SubmitQuestionnaireDataBean(
    @SerializedName("selection")
    var selection: ArrayList<Any>? = ArrayList(),

    @SerializedName("using_time")
    var usingTime: Int = 0
) : Serializable
