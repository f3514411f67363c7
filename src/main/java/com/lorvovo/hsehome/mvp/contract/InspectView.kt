/*
 * Inspection screen contract paired with InspectPresenter; implementations show CourseInspectInfo,
 * an empty state, or a PostFileResult, and both the info and the file result may be null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo

abstract class InspectView : MvpBackFragment<InspectView, InspectPresenter>() {

    abstract fun showInspectInfo(info: CourseInspectInfo?)

    abstract fun showInspectEmpty()

    abstract fun showUploadResult(result: PostFileResult?)
}
