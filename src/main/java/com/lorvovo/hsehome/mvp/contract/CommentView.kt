/*
 * Comment screen contract paired with CommentPresenter; implementations must render a
 * CourseComment, which may arrive null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment

abstract class CommentView : MvpBackFragment<CommentView, CommentPresenter>() {

    abstract fun showComment(result: CourseComment?)

}
