/*
 * Gson-mapped record of a title, link and picture URL, each defaulting to an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OpenActivity(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("link")
    val link: String = "",
    @SerializedName("pic_url")
    val picUrl: String = ""
):Serializable
