/*
 * Callback interface for a course list that toggles a loading indicator and receives a possibly
 * null page of courses with its refresh flag.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean

interface CourseListView {
    fun showLoading(isShow:Boolean)
    fun onCoursesLoaded(isRefresh:Boolean, result: BaseResultItems<List<CourseDetailBean>>?)
}
