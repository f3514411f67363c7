/*
 * Empty service presenter that passes its Context to WeakContextHolder with no members.
 */
package com.lorvovo.hsehome.presenter.page

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ServicePresenter(context: Context) : WeakContextHolder(context) {

}
