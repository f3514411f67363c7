/*
 * Shows sale orders of two kinds, product and service, in one RecyclerView, swapping between two
 * lazily built adapters as the user picks a type in the left popup and a filter in the right
 * popup. loadOrders moves the shared page counter, rebinds the adapter for the selected type on a
 * fresh load, and asks the presenter for one page. Results come back through showProductOrders or
 * showServiceOrders, and failures through the matching *Loading callbacks. Both paths share
 * pageNumber, totalCount and the backing lists. mLeftSelectData is filled in onViewCreated, which
 * the fragment lifecycle runs before onActivityCreated and onResume read it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.presenter.view.OrderListView
import com.lorvovo.hsehome.presenter.view.ServiceOrderPresenter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OrderAllAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ServiceSaleAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.OrderListPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail.ServiceSaleDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.productOrder.OrderDetailFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopLeftTransSelect
import com.lorvovo.hsehome.view.pop.PopRightSelect
import razerdp.basepopup.BasePopupWindow
import kotlinx.android.synthetic.main.fragment_sale_order.*

class SaleOrderFragment : OrderListView() {

    private val layout by lazy { R.layout.fragment_sale_order }
    // Handed to the product adapter when it is created; nothing in this class reassigns it.
    private var showItemDetail = false
    // Index into mLeftSelectData: 0 is the product label and 1 the service label when both exist.
    private var typeIndex: Int = 0
    // Position in the filter popup's current list, sent as-is to the presenter; changing the type
    // resets it to 0.
    private var filterIndex: Int = 0

    // Page counter starting at 1. It is raised before a load-more request and lowered again on
    // failure, so a retry asks for the same page.
    private var pageNumber = 1
    private val pageSize = 10
    // Server total for the current query, checked against the loaded list size to stop load-more.
    private var totalCount = 0

    private var productAdapter: OrderAllAdapter? = null
    private var serviceAdapter: ServiceSaleAdapter? = null
    // This list object is given to the adapter at construction and in setNewData. The append path
    // only mutates it and then notifies.
    private var productOrders: ArrayList<ProductOrderBean> = ArrayList()
    private var serviceOrders: ArrayList<ServiceOrderBean> = ArrayList()
    // Type labels; lookups elsewhere compare these strings with resource strings, not indexes.
    lateinit var mLeftSelectData: ArrayList<String>

    override fun getLayoutId(): Int {
        return layout
    }

    override fun createPresenter(): ServiceOrderPresenter {
        // Throws if the fragment is not attached when the presenter is built.
        return OrderListPresenter(context!!)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun setOrderListLoading(refresh: Boolean) {
        // Only a true flag reloads page 1; false does nothing.
        if(refresh) loadOrders(false)
    }

    override fun setProductOrderLoading(loadMore: Boolean) {
        // Ends any pull-to-refresh as failed; for load-more it also flags the footer as failed and
        // rolls the page back.
        refreshLayout.finishRefresh(false)
        if(loadMore) {
            // The cast assumes the product adapter is the one currently on rvList.
            rvList?.adapter?.let {
                (it as OrderAllAdapter).loadMoreFail()
            }
            pageNumber--
        }
    }

    override fun showProductOrders(append: Boolean, orders: BaseResultItems<List<ProductOrderBean>>) {
        // Append adds the page and notifies. Otherwise the refresh ends successfully and the list
        // contents are replaced.
        rvList?.adapter?.let {
            val adapter = it as OrderAllAdapter
            if(append) {
                productOrders.addAll(orders.items)
                it.notifyDataSetChanged()
            }else {
                refreshLayout.finishRefresh(true)
                productOrders.clear()
                productOrders.addAll(orders.items)
                adapter.setNewData(productOrders)
            }

            adapter.loadMoreComplete()
            totalCount = orders.total_count
            // Example: total_count 23 with pages of 10 gives sizes 10, 20, 23, and only at 23 does
            // 23 <= 23 end load-more.
            if(totalCount <= productOrders.size) adapter.loadMoreEnd()
        }
    }

    override fun setServiceOrderLoading(loadMore: Boolean) {
        // Service counterpart of setProductOrderLoading, with the same page rollback.
        refreshLayout.finishRefresh(false)
        if(loadMore) {
            rvList?.adapter?.let {
                (it as ServiceSaleAdapter).loadMoreFail()
            }
            pageNumber--
        }
    }

    override fun showServiceOrders(
        append: Boolean, orders: BaseResultItems<List<ServiceOrderBean>>) {
        // Same append or replace logic as the product path, applied to serviceOrders.
        rvList?.adapter?.let {
            val adapter = it as ServiceSaleAdapter
            if(append) {
                serviceOrders.addAll(orders.items)
                it.notifyDataSetChanged()
            }else {
                refreshLayout.finishRefresh(true)
                serviceOrders.clear()
                serviceOrders.addAll(orders.items)
                adapter.setNewData(serviceOrders)
            }

            adapter.loadMoreComplete()
            totalCount = orders.total_count
            if(totalCount <= serviceOrders.size) adapter.loadMoreEnd()
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // First load runs with typeIndex 0, the product list.
        loadOrders(false)
    }

    override fun onResume() {
        super.onResume()
        // Only the service list reloads on each resume; the product list keeps its data.
        if(mLeftSelectData[typeIndex] == getString(R.string.service)) {
            loadOrders(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The service entry exists only when AppSettings.initialized is set; otherwise typeIndex
        // can only be 0.
        mLeftSelectData = if (AppSettings.initialized) {
            arrayListOf(
                getString(R.string.product)
                , getString(R.string.service)
            )
        } else {
            arrayListOf(getString(R.string.product))
        }

        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.sale_order)

        // Set before any adapter is bound to the list.
        rvList.layoutManager = LinearLayoutManager(context)

        initForwardAnimation()
        initReverseAnimation()

        llType.setOnClickListener { showTypePopup() }
        llFilter.setOnClickListener { showFilterPopup() }

        // Binds the product adapter up front so rvList already has an adapter when later callbacks
        // cast it.
        showProductList()

        // Pull-to-refresh reloads page 1 of the selected type.
        refreshLayout.setOnRefreshListener { loadOrders(false) }
        observeOrderEvents()
    }

    private fun observeOrderEvents() {
        // Subscribes to every event type. On a stream error it disposes and calls itself again, so
        // later events still arrive.
        EventBus.subscribe(Any::class.java,disposables,object : EventBus.EventCallback<Any> {
            override fun onError(throwable: Throwable?) {
                disposeAll()
                observeOrderEvents()
            }

            override fun onEvent(event: Any?) {
                when(event) {
                    // Only an event equal to the Int 4014 reloads; any other event is ignored.
                    4014 -> loadOrders(false)
                }
            }
        })
    }

    private fun loadOrders(loadMore: Boolean) {
        if(loadMore) {
            pageNumber++
        }else {
            pageNumber = 1
            // On a fresh load, the adapter for the selected type is attached before the request.
            // The result callbacks then cast the right adapter.
            when(mLeftSelectData[typeIndex]) {
                getString(R.string.product) -> showProductList()
                getString(R.string.service) -> showServiceList()
            }
        }
        // Type code is 1 for product and 2 for anything else. The last argument tells the
        // presenter whether pull-to-refresh is in progress.
        presenter?.showOrderList(
            loadMore,
            if(mLeftSelectData[typeIndex] == getString(R.string.product)) 1 else 2,
            filterIndex,
            pageNumber,
            pageSize,
            refreshLayout.state == RefreshState.Refreshing
        )
    }

    private fun showProductList() {
        // Builds the adapter and its listeners once. Later calls only reattach the same instance,
        // which keeps its data.
        if (productAdapter == null) {
            productAdapter = OrderAllAdapter(showItemDetail, R.layout.item_my_order_all, productOrders)
            productAdapter?.apply {
                bindToRecyclerView(rvList)
                setOnItemClickListener(ProductItemClickListener(this, this@SaleOrderFragment))
                setListener(ProductOrderClickListener(this, this@SaleOrderFragment))
                setEmptyView(R.layout.empty_safer_list)
                setOnLoadMoreListener({ loadOrders(true) }, rvList)
                // The load-more callback fires when the list scrolls within 5 items of its end.
                setPreLoadNumber(5)
            }
        } else {
            rvList.adapter = productAdapter
        }
    }

    private fun showServiceList() {
        if (serviceAdapter == null) {
            serviceAdapter = ServiceSaleAdapter(R.layout.item_my_service_order, serviceOrders)
            // The service adapter also gets a fresh layout manager the first time it is built.
            rvList.layoutManager = LinearLayoutManager(context)
            serviceAdapter?.apply {
                bindToRecyclerView(rvList)
                setEmptyView(R.layout.empty_safer_list)
                setOnLoadMoreListener({ loadOrders(true) }, rvList)
                setPreLoadNumber(5)
                setOnItemClickListener(ServiceItemClickListener(this, this@SaleOrderFragment))
                setOnItemChildClickListener(ServiceItemChildClickListener(this, this@SaleOrderFragment))
            }
        } else {
            rvList.adapter = serviceAdapter
        }
    }

    private fun showTypePopup() {
        // The arrow rotates on open and rotates back in onBeforeDismiss.
        startRotation(ivTypeArrow)
        PopLeftTransSelect(
            context!!,
            typeIndex, mLeftSelectData,
            object : PopLeftTransSelect.OnPopSelect {
                override fun onPopSelect(index: Int) {
                    // Picking the current type again does nothing.
                    if (typeIndex != index) {
                        typeIndex = index
                        // Order matters: a reset filter shows all_type, and a switch to index 1
                        // then overwrites it with all. Example: product with filter 2 switched to
                        // service gives filterIndex 0 and text all.
                        if(filterIndex != 0) {
                            filterIndex = 0
                            tvFilter.text = getString(R.string.all_type)
                        }
                        if(typeIndex == 1) {
                            tvFilter.text = getString(R.string.all)
                        }
                        // Clearing totalCount drops the old query's total before the new page
                        // arrives.
                        totalCount = 0
                        tvType.text = mLeftSelectData[index]
                        loadOrders(false)
                    }
                }
            })
            .apply {
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onBeforeDismiss(): Boolean {
                        startReverseRotation(ivTypeArrow)
                        // Returning true lets the dismiss go ahead after the arrow animation
                        // starts.
                        return true
                    }

                    override fun onDismiss() {}
                })
            }
            .showPopupWindow(llType)
    }

    private fun showFilterPopup() {
        startRotation(ivFilter)
        // Product filters are four fixed strings. Service filters come from the service_order
        // array, so filterIndex refers to whichever list was shown.
        val data = if(mLeftSelectData[typeIndex] == getString(R.string.product))
            arrayListOf(
                getString(R.string.all_type),
                getString(R.string.money_buy),
                getString(R.string.integral_buy),
                getString(R.string.free_buy)
            )
        else arrayListOf<String>().apply { addAll(resources.getStringArray(R.array.service_order)) }
        PopRightSelect(context!!, filterIndex, data, object : PopRightSelect.OnPopSelect {
            override fun onPopSelect(index: Int) {
                // Reselecting the current filter does nothing.
                if (filterIndex != index) {
                    filterIndex = index
                    totalCount = 0
                    tvFilter.text = data[index]
                    loadOrders(false)
                }
            }
        })
            .apply {
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onBeforeDismiss(): Boolean {
                        startReverseRotation(ivFilter)
                        return true
                    }

                    override fun onDismiss() {}
                })
            }
            .showPopupWindow(llFilter)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            SaleOrderFragment()
    }

    // Opens product order detail by posting a StartFragmentEvent. The order comes from the
    // fragment's productOrders at the clicked position, and the detail fragment gets the adapter's
    // showActions flag.
    class ProductItemClickListener(
        private val listAdapter: OrderAllAdapter,
        private val fragment: SaleOrderFragment
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, pos: Int) {
            EventBus.post(StartFragmentEvent(OrderDetailFragment
                .newInstance(fragment.productOrders[pos].odNumber, listAdapter.showActions)))
        }
    }

    class ProductOrderClickListener(
        private val adapter: OrderAllAdapter,
        private val fragment: SaleOrderFragment
    ) : OrderAllAdapter.ProductOrderListener {

        /**
         * childPosition is the index into productOrders; groupPosition is not used.
         */
        override fun onProductClick(view: View, groupPosition: Int, childPosition: Int) {
            EventBus.post(StartFragmentEvent(OrderDetailFragment
                    .newInstance(fragment.productOrders[childPosition].odNumber, adapter.showActions)))
        }
    }

    class ServiceItemClickListener(
        private val listAdapter: ServiceSaleAdapter,
        private val fragment: SaleOrderFragment
    ) : BaseQuickAdapter.OnItemClickListener {
        /**
         * Reads the order from the adapter's own data and starts the service detail fragment
         * directly, not through the EventBus.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, pos: Int) {
            val order = listAdapter.getData()[pos] as ServiceOrderBean
            fragment.start(ServiceSaleDetailFragment.newInstance(order.odNumber))
        }
    }

    class ServiceItemChildClickListener(
        private val listAdapter: ServiceSaleAdapter,
        private val fragment: SaleOrderFragment
    ) : BaseQuickAdapter.OnItemChildClickListener {
        /**
         * Example: refund status 51 opens the detail whatever odStatus is. An unlisted refund
         * status with odStatus 20 sends the update request. Any other odStatus does nothing.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, pos: Int) {
            val order = listAdapter.getData()[pos] as ServiceOrderBean
            // Refund states decide first; only orders without a handled refund state fall through to the order status
            when (order.odRefundStatus) {
                43, 44 -> return
                46, 47 -> return
                51 -> {
                    fragment.start(ServiceSaleDetailFragment.newInstance(order.odNumber))
                    return
                }
                52 -> return
            }

            when (order.odStatus) {
                10 -> {
                    fragment.start(ServiceSaleDetailFragment.newInstance(order.odNumber))
                    return
                }
                20 -> {
                    // Sends the update through the presenter; the list is refreshed only by a
                    // later callback or event.
                    fragment.presenter?.postServiceOrderUpdate(
                        order.odNumber, "s_completed_status")
                    return
                }
            }
        }
    }

}
