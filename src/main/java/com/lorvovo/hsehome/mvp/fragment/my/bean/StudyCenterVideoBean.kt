/*
 * One video entry in the study-center list, with cover and url strings mapped from JSON keys of
 * the same names.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StudyCenterVideoBean(
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("url")
    var url: String = ""
) : Serializable
