/*
 * Abstract back-navigable fragment for order lists, paired with ServiceOrderPresenter; it has
 * separate loading and result callbacks for service orders and product orders, plus a general list
 * loading toggle.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean

/**
 * ServiceOrderPresenter is itself typed on this class, so the view and presenter are bound to each
 * other.
 */
abstract class OrderListView : MvpBackFragment<OrderListView, ServiceOrderPresenter>() {

    abstract fun setServiceOrderLoading(isLoading: Boolean)
    abstract fun showServiceOrders(
            isRefresh: Boolean,
            result: BaseResultItems<List<ServiceOrderBean>>
    )

    // Product List
    abstract fun setProductOrderLoading(isLoading: Boolean)
    abstract fun showProductOrders(
            isRefresh: Boolean,
            result: BaseResultItems<List<ProductOrderBean>>
    )

    /**
     * Loading toggle that is separate from the service and product loading calls.
     */
    abstract fun setOrderListLoading(isLoading: Boolean)

}
