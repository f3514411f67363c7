package com.lorvovo.hsehome.module.product.data.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

// Written from its callers (the two ProductListPresenters' model): holds the context weakly.
class ProductDataPresenter constructor(context: Context) : WeakContextHolder(context)
