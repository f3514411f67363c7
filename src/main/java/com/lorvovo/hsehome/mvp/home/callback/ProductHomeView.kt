package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean

interface ProductHomeView {
    fun onLoadingChanged(isLoading: Boolean)
    fun onProductsLoaded(
        isRefresh: Boolean,
        result: BaseResultItems<MutableList<ProductItemBean>>
    )
}
