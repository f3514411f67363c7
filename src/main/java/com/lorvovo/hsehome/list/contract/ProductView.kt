/*
 * Fragment contract that shows the industrial product list loaded by a ProductPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean

/**
 * 工业品列表展示界面
 */
abstract class ProductView : MvpFragment<ProductView, ProductPresenter>() {
    override fun releaseViews() {
    }

    /**
     * The loading flag passed back matches the one passed to loadProducts, so the view can tell a
     * first load from a later one.
     */
    abstract fun onProductsLoaded(
        loading: Boolean,
        result: BaseResultItems<List<ProductItemBean>>
    )

    abstract fun setLoading(loading: Boolean)

    /**
     * Calls releaseViews after the base teardown, which lets subclasses clear their view
     * references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
