/*
 * Abstract fragment paired with CoursePurviewPresenter that receives course detail, order, purview
 * and collect results and drives a loading indicator through showLoading and hideLoading. Most
 * results arrive nullable, but onCollectResult's does not. onPurviewResult also carries a
 * UPurViewItem, the same type that checkPurview takes.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

abstract class CoursePurviewBaseFragment : MvpBackFragment<CoursePurviewBaseFragment, CoursePurviewPresenter>() {

    abstract fun onPurviewEmpty()

    abstract fun showCourseDetail(it: CourseDetailBean?)

    abstract fun onOrderResult(it: CourseMakeOrderResult?)

    abstract fun onPurviewResult(it: CoursePurviewInfo?, purViewItem: UPurViewItem)

    abstract fun onCollectResult(result: CourseCollectResult)

    /**
     * 隐藏LoadingView
     */
    abstract fun hideLoading()

    abstract fun showLoading()
}
