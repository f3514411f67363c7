/*
 * Adds no members; only forwards the context to WeakContextHolder's constructor.
 */
package com.lorvovo.hsehome.ui.module.product.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ReportWidgetView(context: Context) : WeakContextHolder(context) {
}
