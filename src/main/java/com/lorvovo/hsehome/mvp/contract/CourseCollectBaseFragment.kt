/*
 * Declares the callbacks a course-collection screen implements so CourseCollectPresenter can
 * deliver paged collect lists, purview lists and collect-state changes. The isRefresh flag tells
 * the fragment which kind of load produced each result.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

abstract class CourseCollectBaseFragment : MvpBackFragment<CourseCollectBaseFragment, CourseCollectPresenter>() {

    abstract fun showCollectList(
        isRefresh:Boolean,
        result: BaseResultItems<List<CourseDetailBean>>
    )

    abstract fun onCollectStateChanged(isAdded: Boolean)

    abstract fun onPurviewLoaded(isRefresh:Boolean,result: BaseResultItems<List<UPurViewItem>>)

    abstract fun onCollectChanged(isCollectOpt:Boolean)
}
