/*
 * Requests one page of the finished course list and reports it to the view with the refresh flag.
 * A zero code passes the page data to showFinishCourses. A nonzero code or a transport error shows
 * a toast and calls onFinishStateChanged(isRefresh), so the view hears back on every outcome.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.FinishCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class FinishedCoursePresenter(context: Context) : FinishCoursePresenter(context) {
    override fun loadFinishCourse(isRefresh:Boolean, page: String, perPage: String) {
        // page and perPage are already strings and go out unchanged; the observer gets the
        // negation of isRefresh, so a refresh passes false and any other call passes true.
        RetrofitApis.getFinishedCourseList(page,perPage, object : MyObserver<BaseResult<BaseResultItems<List<FinishCourse>>>>(contextRef?.get(),!isRefresh) {
            override fun next(result: BaseResult<BaseResultItems<List<FinishCourse>>>) {
                if (result.codeIsZero()) {
                    view?.showFinishCourses(isRefresh,result.data)
                }else{
                    showToast(result.message)
                    view?.onFinishStateChanged(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.onFinishStateChanged(isRefresh)
            }
        })
    }
}
