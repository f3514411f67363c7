/*
 * Empty product presenter; the constructor hands the Context to WeakContextHolder, nothing more.
 */
package com.lorvovo.hsehome.presenter.page

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ProductPresenter(context: Context) : WeakContextHolder(context) {

}
