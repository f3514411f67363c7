/*
 * Wraps one string, read by Gson from the JSON key result_str, defaulting to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BatchZoneLanMemberJoinBean(

    @SerializedName("result_str")
    var resultStr: String = ""
        ) : Serializable
