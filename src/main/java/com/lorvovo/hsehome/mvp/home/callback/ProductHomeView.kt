/*
 * Callbacks for a product list: report a load error, flagged as load-more, or show a page of
 * products flagged as a refresh.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean

interface ProductHomeView {
    fun onLoadError(isLoadMore: Boolean)
    fun showProductList(
        isRefresh: Boolean,
        result: BaseResultItems<List<ProductItemBean>>
    )
}
