/*
 * Empty detail-record presenter, forwarding its Context to the WeakContextHolder constructor only.
 */
package com.lorvovo.hsehome.presenter.page.detail

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class DetailRecordPresenter(context: Context) : WeakContextHolder(context) {

}
