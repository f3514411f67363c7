/*
 * Single callback that renders a list of Course items.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.Course

interface CourseListView {

    fun showCourseList(list: List<Course>)
}
