/*
 * Presenter contract for PurView with one abstract load taking an apply flag and two string
 * filters.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class PurViewPresenter(context: Context): BasePresenter<PurView>(context) {

    abstract fun loadPurView(apply: Boolean, isHot: String, supportIds: String)
}
