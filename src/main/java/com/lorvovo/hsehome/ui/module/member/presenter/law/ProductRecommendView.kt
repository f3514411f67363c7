/*
 * Adds no members; only forwards the context to WeakContextHolder's constructor.
 */
package com.lorvovo.hsehome.ui.module.member.presenter.law

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ProductRecommendView(context: Context) : WeakContextHolder(context) {
}
