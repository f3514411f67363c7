/*
 * Callbacks for product screens, covering a single detail, a paged list with a refresh flag, a
 * loading toggle and a status change reported by row position.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean

interface ProductView {
    fun showProductDetail(data: ProductDetailBean)
    fun setProductLoading(isLoading: Boolean)
    fun showProductList(isRefresh: Boolean, result: BaseResultItems<List<ProductItemBean>>)
    /**
     * Receives only a row position, with no result object.
     */
    fun showProductStatus(position: Int)
}
