/*
 * Presenter contract for the online class course list.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 在线课堂详情课程列表
 */
abstract class CourseDetailPresenter(context: Context) : BasePresenter<CourseDetailView>(context) {
    /**
     * The caller supplies the paging values (page, rows) together with the filter strings; the
     * result goes back through the view's onCourseDetailLoaded.
     */
    abstract fun loadCourseDetail(
        loading: Boolean,
        page: Int,
        rows: Int,
        id: String,
        personId: String,
        type: String,
        chart: String,
        loadType: String
    )
}
