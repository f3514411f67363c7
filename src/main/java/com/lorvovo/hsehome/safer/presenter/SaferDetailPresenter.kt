/*
 * Presenter over BasePresenter with an Any view type that declares no members of its own.
 */
package com.lorvovo.hsehome.safer.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

class SaferDetailPresenter(context: Context) : BasePresenter<Any>(context) {


}
