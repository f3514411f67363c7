/*
 * Declares no members; it only hands the context to BasePresenter, typed with Any.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

class AgencyStatePresenter constructor (context: Context) : BasePresenter<Any>(context) {
}
