/*
 * Supplies a new DefaultSharePresenter on each invoke, built from the Context captured at
 * construction.
 */
package com.lorvovo.hsehome.mvp.activity.presenter

import android.content.Context
import com.lorvovo.hsehome.share.impl.DefaultSharePresenter

private class SharePresenterFactory(private val context: Context) : () -> DefaultSharePresenter {
    override fun invoke(): DefaultSharePresenter = DefaultSharePresenter(context)
}
