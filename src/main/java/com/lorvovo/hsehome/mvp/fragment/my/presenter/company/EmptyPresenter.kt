/*
 * Presenter with no specific view type that adds nothing to BasePresenter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

class EmptyPresenter(context: Context) : BasePresenter<Any>(context) {
}
