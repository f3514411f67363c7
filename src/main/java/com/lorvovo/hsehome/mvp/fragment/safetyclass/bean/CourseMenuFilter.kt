/*
 * Menu filter entry pairing a QueryFilter with a title and link, all defaulted.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

data class CourseMenuFilter(
        val query: QueryFilter = QueryFilter(),
        val title: String = "",
        val link: String = ""
) : Serializable
