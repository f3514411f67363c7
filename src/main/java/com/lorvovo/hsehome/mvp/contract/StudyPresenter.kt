/*
 * Presenter contract for StudyView with one abstract load taking an apply flag.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class StudyPresenter(context: Context): BasePresenter<StudyView>(context) {

    abstract fun loadStudy(apply: Boolean)
}
