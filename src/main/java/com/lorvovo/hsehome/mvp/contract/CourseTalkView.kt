/*
 * Talk screen contract paired with CourseTalkPresenter; implementations must render a
 * CourseTalkChild that may be null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild

abstract class CourseTalkView : MvpBackFragment<CourseTalkView, CourseTalkPresenter>() {

    abstract fun showTalkChild(result: CourseTalkChild?)
}
