/*
 * Callbacks for a product sort screen: the whole list of sorts, a selected index, a name for an
 * index, an empty state, and a single sort.
 */
package com.lorvovo.hsehome.presenter.view.product

import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean

interface ProductSortView {
    fun showProductSorts(sorts: List<ProductSortBean>)
    fun showSortIndex(index: Int)
    fun showSortName(index: Int, name: String)
    fun showSortEmpty()
    fun showSort(sort: ProductSortBean)
}
