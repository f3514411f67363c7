/*
 * Presenter contract for CourseTalkView whose single abstract method takes course, plan and talk
 * ids with reply text.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseTalkPresenter(context: Context): BasePresenter<CourseTalkView>(context) {

    abstract fun submitComment(courseId: String, planId: String, reply: String, talkId: String)
}
