/*
 * Shows the user's collected courses by overriding two CoursePresenter hooks: loadCourses fetches
 * one page of the collected list, and loadCourseDetail is reused to remove a collected course.
 * Each request runs through a MyObserver built from the current context. Results reach the UI only
 * through the nullable view, so nothing is delivered while no view is attached.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.collect

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.course.CoursePresenter
import com.lorvovo.hsehome.core.module.my.model.collect.MyCollectProductModel
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast

class MyCollectProductPresenter(context: Context) : CoursePresenter(context = context) {

    private val mModel by lazy { MyCollectProductModel(context) }

    /**
     * collectId is passed straight to removeCollectCourse. On a zero code the row at position is
     * reported through showCourseError. The server message is toasted whether the code is zero or
     * not.
     */
    override fun loadCourseDetail(collectId: String, position: Int) {
        //相当于取消收藏
        RetrofitApis.removeCollectCourse(collectId, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.showCourseError(position)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }

        })
    }

    override fun loadCourses(isRefresh: Boolean, pageCur: Int, pageSize: Int, isStatusChange: Boolean) {
        // Paging values go out as strings, so pageCur 2 and pageSize 10 are sent as "2" and "10".
        val pageCurStr = pageCur.toString()
        val pageSizeStr = pageSize.toString()
        // The extra MyObserver flag is true only when neither isRefresh nor isStatusChange is set.
        // For example, a refresh (true, false) gives false.
        RetrofitApis.getCourseCollectList(pageCurStr, pageSizeStr, object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(contextRef?.get(), !isStatusChange && !isRefresh) {

            override fun next(result: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                // A non-zero code and a thrown error both end in showLoading(isRefresh) instead of
                // showCourses, so the view hears back on every outcome.
                if (!result.codeIsZero()) {
                    result.message.showToast()
                    view?.showLoading(isRefresh)
                    return
                }
                view?.showCourses(result.data, isRefresh)
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
                view?.showLoading(isRefresh)
            }
        })
    }

}
