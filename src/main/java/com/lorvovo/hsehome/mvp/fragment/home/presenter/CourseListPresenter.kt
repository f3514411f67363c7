/*
 * Loads a page of courses for the filter values the caller gives and hands them to the view
 * declared by CourseDetailPresenter. The paging integers are sent as strings, while the ids, show
 * type and field id pass through unchanged.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.list.contract.CourseDetailPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseListPresenter(context: Context) : CourseDetailPresenter(context) {

    override fun loadCourseDetail(isRefresh: Boolean, page: Int, perPage: Int, mIdstId: String, mClsId: String, mClsSubId: String, mShowType: String, mFieldId: String) {
        // mFieldId is passed after the observer, as the last argument of getCourseList.
        RetrofitApis.getCourseList(page.toString(), perPage.toString(), mIdstId, mClsId, mClsSubId, mShowType, object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(contextRef?.get(), !isRefresh) {
            override fun next(result: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                if (result.codeIsZero()) {
                    view?.onCourseDetailLoaded(isRefresh, result.data)
                } else {
                    // A nonzero code shows the server's message, then calls setLoading with the
                    // original refresh flag.
                    showToast(result.message)
                    view?.setLoading(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                // Errors show the generic load_data_fail string, because no server message is
                // available here.
                showResToast(R.string.load_data_fail)
                view?.setLoading(isRefresh)
            }
        }, mFieldId)
    }
}
