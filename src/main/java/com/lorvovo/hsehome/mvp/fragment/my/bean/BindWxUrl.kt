/*
 * Holds a single url string from the JSON key url, defaulting to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BindWxUrl(
    @SerializedName("url")
    var url: String = ""

    ) : Serializable
