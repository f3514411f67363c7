/*
 * Abstract fragment paired with HuangpuCoursePresenter. Its only contract is to show either a
 * non-null HuangpuCourse or a load error.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse

abstract class HuangpuCourseBaseFragment : MvpBackFragment<HuangpuCourseBaseFragment, HuangpuCoursePresenter>() {

    abstract fun showHuangpuCourse(course: HuangpuCourse)

    abstract fun showLoadError()
}
