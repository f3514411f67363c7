/*
 * Loads one page of the course list for a show type and two ids and reports it to CourseListView.
 * A zero code passes the page data to onCoursesLoaded together with the refresh flag. A nonzero
 * code or a transport error shows a toast and calls showLoading with the same flag, so every
 * outcome reaches the view.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseListView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseListPresenter(context: Context) : BasePresenter<CourseListView>(context) {

    fun loadCourseList(
        isRefresh: Boolean,
        page: Int,
        perPage: Int,
        mShowType: String,
        mIdstId: String,
        mClsId: String
    ) {
        // page and perPage are converted to strings, so page 2 with perPage 20 sends "2" and "20";
        // the three id and type strings are forwarded unchanged.
        RetrofitApis.getCourseList(page.toString() + "", perPage.toString() + "", mShowType, mIdstId, mClsId, object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(contextRef?.get(), false) {

            override fun next(result: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                if (result.codeIsZero())
                    view?.onCoursesLoaded(isRefresh, result.data)
                else
                {
                    showToast(result.message)
                    // Both failure paths call showLoading(isRefresh) and never onCoursesLoaded, so
                    // a failed page passes no data to the view.
                    view?.showLoading(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showLoading(isRefresh)
            }
        })
    }
}
