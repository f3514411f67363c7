/*
 * Gson-mapped data for the safety-class main page: banners, a study menu, a study zone of course
 * blocks, and hot words.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.mvp.fragment.root.bean.HotWordItem
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves absent
 * keys as empty lists.
 */
data class SafetyClassMainBean(
    @SerializedName("banner")
    val banner: List<BannerItem> = listOf(),

    /* 学习菜单 */
    @SerializedName("menu_list")
    val menu_list: List<SafetyClassCourseBlockBean> = listOf(),

    /* 学习专区 */
    @SerializedName("course_list")
    val course_list: List<SafetyClassCourseBlockBean> = listOf(),
    @SerializedName("hot_words")
    val hotWords: List<HotWordItem> = listOf()
) : Serializable
