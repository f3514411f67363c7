/*
 * Builds the safety class home page and swaps the course group shown in each page section.
 * loadSafetyClassPage fills pageItems with the server's section beans followed by one help entry.
 * loadCourseGroup then fetches or reuses the courses for a group and points the section at it.
 * Results reach the view through PayListener callbacks.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.PayListener
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassHelpBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassPageBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class SafetyClassHomePresenter(context: Context) : BasePresenter<PayListener>(context) {
    private val gson = Gson()
    /**
     * Holds the server's section beans in order, with a NewSafetyClassHelpBean as the last entry.
     */
    val pageItems: MutableList<MultiItemEntity> = mutableListOf()
    // Course lists already loaded, keyed by course group id
    val courseItemsByGroup: MutableMap<String, List<CourseItemBean>?> = mutableMapOf()

    /**
     * position must index a NewSafetyClassPageBean, or the cast throws ClassCastException. The
     * help entry at the end is not one.
     */
    private fun setCourseGroupAndRefresh(position: Int, courseGroupId: String) {
        (pageItems[position] as NewSafetyClassPageBean).curCourGrpId = courseGroupId
        view?.onPayStatus(position)
    }

    fun loadSafetyClassPage() {
        RetrofitApis.getNewSafetyClassPageData(object :
            MyObserver<BaseResult<BaseResultItems<List<NewSafetyClassPageBean>>>>(
                contextRef?.get(),
                false
            ) {
            override fun next(result: BaseResult<BaseResultItems<List<NewSafetyClassPageBean>>>) {
                if (result.codeIsZero()) {
                    // Cleared first so a reload replaces the list instead of appending a second
                    // copy.
                    pageItems.clear()
                    pageItems.addAll(result.data.items)
                    pageItems.add(NewSafetyClassHelpBean())
                    view?.onPayFinish()
                } else {
                    view?.onPayCancel()
                    result.message.showToast()
                }

            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
                view?.onPayCancel()
            }
        })
    }

    fun loadCourseGroup(position: Int, courGrpId: String) {
        // containsKey, not a null check, decides a cache hit, so a group stored with a null list
        // is not fetched again.
        if (courseItemsByGroup.containsKey(courGrpId))
            setCourseGroupAndRefresh(position, courGrpId)
        else {
            // Requests page "1" with size "6" for the group. On failure nothing is cached, so a
            // later call retries.
            RetrofitApis.getCourseList(
                "1",
                "6",
                courGrpId,
                object : MyObserver<BaseResult<BaseResultItems<List<CourseItemBean>>>>(
                    contextRef?.get(),
                    true
                ) {
                    override fun next(result: BaseResult<BaseResultItems<List<CourseItemBean>>>) {
                        if (result.codeIsZero()) {
                            // position is read when the response arrives, so it must still index
                            // the same section at that point.
                            pageItems[position].run {
                                (this as NewSafetyClassPageBean).curCourGrpId = courGrpId
                                // Cached before the refresh, so the list is already in the map
                                // when onPayStatus fires.
                                courseItemsByGroup[courGrpId] = result.data.items
                                setCourseGroupAndRefresh(position, courGrpId)
                            }
                        } else
                            result.message.showToast()
                    }

                    override fun error(e: Throwable) {
                        R.string.load_data_fail.showResToast()
                    }
                })
        }
    }
}
