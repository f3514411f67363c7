/*
 * Fragment contract that shows the course list and receives results from a CourseDetailPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean

/**
 * 在线课堂详情课程列表
 */
abstract class CourseDetailView : MvpFragment<CourseDetailView, CourseDetailPresenter>() {
    override fun releaseViews() {
    }

    abstract fun onCourseDetailLoaded(
        loading: Boolean,
        result: BaseResultItems<List<CourseDetailBean>>?
    )

    abstract fun setLoading(loading: Boolean)

    /**
     * Runs releaseViews after the base teardown so that subclasses can drop view references; the
     * base version does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
