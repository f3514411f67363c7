/*
 * Study screen contract paired with StudyPresenter; implementations show a nullable MyStudyBean
 * with an isReq flag, or an empty state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean

abstract class StudyView : MvpBackFragment<StudyView, StudyPresenter>() {

    abstract fun showStudy(result: MyStudyBean?, isReq: Boolean)

    abstract fun showEmpty()
}
