/*
 * Course view callbacks: a detail with an Int refresh code, a nullable list keyed by a private
 * flag, a count, and loading.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean

interface CourseDetailView {

    fun showCourseDetail(refresh: Int, baseResultVo: CourseDetailBean)

    fun showCourseLoading(submit: Boolean)

    fun showCourses(isPrivate: Boolean, baseResultVo: BaseResultItems<List<CourseDetailBean>>?)

    fun showCourseCount(count: Int)
}
