/*
 * Adds no members; only passes the context to WeakContextHolder's constructor.
 */
package com.lorvovo.hsehome.ui.module.member.presenter.order

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class OrderListView(context: Context) : WeakContextHolder(context) {
}
