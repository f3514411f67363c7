/*
 * Abstract fragment extending MvpFragment and paired with FinishCoursePresenter. It receives
 * non-null pages of finished courses tagged with a refresh flag, plus a notice when the finished
 * state changes.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse

abstract class FinishCourseBaseFragment : MvpFragment<FinishCourseBaseFragment, FinishCoursePresenter>() {

    abstract fun onFinishStateChanged(isAdded: Boolean)

    abstract fun showFinishCourses(
        isRefresh:Boolean,
        result: BaseResultItems<List<FinishCourse>>
    )
}
