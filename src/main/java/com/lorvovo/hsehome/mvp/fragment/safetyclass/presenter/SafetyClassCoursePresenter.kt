/*
 * Loads paged course lists for two screens: a company's unlearned courses in the "zone" scope, and
 * a searched course list in the "gov" scope. Both methods turn the page number and size into
 * strings and pass !refresh as the observer's second argument. Both also echo refresh back to the
 * view, so it can replace or append the page. Failures call a separate view callback so the list
 * can leave its refresh or load-more state.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseCollectPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class SafetyClassCoursePresenter(context: Context) : CourseCollectPresenter(context) {
    /**
     * Example: current 2 and pageSize 10 are sent as "2" and "10". On success the page goes to
     * onPurviewLoaded, and on either kind of failure to onCollectChanged.
     */
    override fun loadCollects(refresh: Boolean, current: Int, pageSize: Int, companyId: String) {
        RetrofitApis.getUnLearnCourseList(
            companyId,
            current.toString(),
            pageSize.toString(),
            "zone",
            object : MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>(
                contextRef?.get(),
                !refresh
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<UPurViewItem>>>) {
                    if (result.codeIsZero())
                        view?.onPurviewLoaded(refresh, result.data)
                    else {
                        result.message.showToast()
                        view?.onCollectChanged(refresh)
                    }
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.onCollectChanged(refresh)
                }
            })
    }

    /**
     * Mirrors loadCollects, but reports success through showCollectList and failure through
     * onCollectStateChanged. Here zoneCpyId goes after the scope string rather than first.
     */
    override fun searchCollects(refresh: Boolean, current: Int, pageSize: Int, zoneCpyId: String) {
        RetrofitApis.getCourseList(
            current.toString(),
            pageSize.toString(),
            "gov",
            zoneCpyId,
            object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(
                contextRef?.get(),
                !refresh
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                    if (result.codeIsZero())
                        view?.showCollectList(refresh, result.data)
                    else {
                        result.message.showToast()
                        view?.onCollectStateChanged(refresh)
                    }
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.onCollectStateChanged(refresh)
                }
            }
        )
    }
}
