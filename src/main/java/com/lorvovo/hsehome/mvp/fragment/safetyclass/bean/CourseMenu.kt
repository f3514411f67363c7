package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @Description: 分类
 */
data class CourseMenu(
        val id: String = "",
        val type: String = "",
        val title: String = "",
        val desc: String = "",
        val link: String = "",
        val params: String = "",
        val sort: String = "",
        @SerializedName("img_url") val imgUrl: String = "",
        @SerializedName("img_url2") val imgUrl2: String = ""
) : Serializable
