/*
 * Serializable course block holding its view type, sort order, name, id and optional course
 * details.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

class SafetyClassCourseBlockBean(type: Int) : Serializable {
    var items: CourseDetailBean? = null
    var sort: Int = 0
    var type: Int = type
    var name: String = ""
    var id: String = "0"
}
