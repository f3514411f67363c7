/*
 * Groups a list of MemberCourseItem entries under a title and a link.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

/**
 * All three properties default to empty, so an unset course has no items.
 */
data class MemberCourse(
    val title: String = "",
    val link: String = "",
    val items: List<MemberCourseItem> = listOf()
) : Serializable
