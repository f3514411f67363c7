/*
 * Fetches the course filter menu and caches it through SpUtils under two keys, the filter object
 * and its totalUpdateTime. Each request sends the stored update time, and a response with a
 * non-empty menu overwrites both keys. The view is then given the object read back from the cache,
 * not the raw response.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean
import com.lorvovo.hsehome.util.AppUtils

class CourseFilterPresenter(context: Context) : com.lorvovo.hsehome.mvp.contract.CourseFilterPresenter(context) {
    override fun loadFilters() {
        // -1 is the default when no time has been stored yet, so the first request sends "-1".
        val update_time = SpUtils.getInt(AppHolder.getApp(), "sp_filter_update_time", -1)
        RetrofitApis.courseFilterItem("class_list", update_time.toString(), object : MyObserver<BaseResult<CourseFilterBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<CourseFilterBean>) {
                if (result.codeIsZero()) {
                    saveFilter(result.data)
                    // Because this reads back from the cache, an empty menu that saveFilter
                    // skipped leaves the view with the earlier cached filter, or null if nothing
                    // was ever saved.
                    view?.showFilter(SpUtils.getObject(AppHolder.getApp(), "sp_filter_course_data") as CourseFilterBean?)
                }
            }

            // Failures are ignored: there is no toast and no view call.
            override fun error(e: Throwable) {}
        })
    }

    private fun saveFilter(bean:CourseFilterBean) {
        // A null or empty menu neither replaces the cached filter nor advances the stored update
        // time.
        if (bean.courseListMenu.isNullOrEmpty())
            return
        SpUtils.putObject(AppHolder.getApp(),"sp_filter_course_data", bean)
        SpUtils.putInt(AppHolder.getApp(),"sp_filter_update_time", bean.totalUpdateTime)
    }
}
