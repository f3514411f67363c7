/*
 * Fetches the courses of a study plan member by id and type and shows them in a CourseListView as
 * one unpaged list. A failed code toasts the server message. An error is logged with a fixed tag
 * and toasted.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CourseListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.toast.showToast

class StudyPlanMemberPresenter(context: Context) : BasePresenter<CourseListView>(context) {

    /**
     * Its type is inferred from view, so it follows whatever view type BasePresenter exposes for
     * CourseListView.
     */
    private val currentView
        get() = view

    fun loadStudyPlanMemberCourses(id: String, type: String) {
        // Only the context is passed, so MyObserver's second parameter takes its default.
        RetrofitApis.getStudyPlanMemberCourseList(id, type, object : MyObserver<BaseResult<List<Course>>>(contextRef?.get()) {
            override fun next(t: BaseResult<List<Course>>) {
                if (t.codeIsZero()) {
                    currentView?.showCourseList(t.data)
                } else {
                    showToast(t.message)
                }
            }

            // Errors are logged and shown to the user.
            override fun error(e: Throwable) {
                Logger.e(e, "loadStudyPlanMemberCourses failed")
                // When the exception has no message, an empty string is toasted.
                showToast(e.message ?: "")
            }

        })
    }
}
