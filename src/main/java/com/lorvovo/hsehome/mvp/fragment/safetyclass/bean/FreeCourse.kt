package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

/**
 * Serializing succeeds only if each FreeCourseItem in items is Serializable too.
 */
data class FreeCourse(
    val title: String = "",
    val link: String = "",
    val items: List<FreeCourseItem> = listOf()
) : Serializable
