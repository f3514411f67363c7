/*
 * Presenter contract that loads industrial products by keyword with page and limit paging.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 工业品列表展示界面
 */
abstract class ProductPresenter(context: Context) : BasePresenter<ProductView>(context) {
    abstract fun loadProducts(
        loading: Boolean,
        keywords: String,
        page: Int,
        limit: Int
    )
}
