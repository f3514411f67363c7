/*
 * Empty extra-record presenter whose constructor just forwards the Context to WeakContextHolder.
 */
package com.lorvovo.hsehome.presenter.page.extra

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ExtraRecordPresenter(context: Context) : WeakContextHolder(context) {

}
