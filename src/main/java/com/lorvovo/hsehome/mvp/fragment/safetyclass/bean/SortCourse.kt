package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

/**
 * @desc：课程分类
 */
data class SortCourse(
    val title: String = "",
    val link: String = "",
    val items: List<SortCourseItem> = emptyList()
) : Serializable
