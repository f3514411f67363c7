/*
 * Empty class that only hands its Context to WeakContextHolder.
 */
package com.lorvovo.hsehome.mvp.home.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ProductDataPresenter constructor(context: Context) : WeakContextHolder(context)
