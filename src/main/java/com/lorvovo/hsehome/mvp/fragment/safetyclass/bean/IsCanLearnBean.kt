/*
 * Carries a yes/no status together with a text description, mapped from JSON by Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The defaults give status true and an empty desc when no value is set.
 */
data class IsCanLearnBean(

    @SerializedName("status")
    var status: Boolean = true,
    @SerializedName("desc")
    var desc: String = ""
) : Serializable
