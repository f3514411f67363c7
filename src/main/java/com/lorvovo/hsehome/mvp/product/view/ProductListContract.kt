/*
 * Declares product list callbacks: refresh indicator state and a page of product items, flagged by
 * refresh.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean

interface ProductListContract {
    fun setRefreshing(refresh: Boolean)
    fun showProductItems(refresh: Boolean, items: BaseResultItems<List<ProductItemBean>>)
}
