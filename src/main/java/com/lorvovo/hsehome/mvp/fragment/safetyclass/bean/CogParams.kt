/*
 * Holds the values nested under cog_params; bug_person_num defaults to "0" when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CogParams (

    @SerializedName("bug_person_num")
    var bugPersonNum: String = "0" ) : Serializable
