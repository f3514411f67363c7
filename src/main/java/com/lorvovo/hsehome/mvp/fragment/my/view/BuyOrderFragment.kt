/*
 * Lists the user's purchase orders in one RecyclerView that switches between product, service and
 * course orders. A type popup picks an entry of mLeftSelectData and a filter popup picks a status
 * index, and both reset paging and call loadPage. On a refresh, loadPage swaps in the matching
 * adapter; on every call it asks the presenter for a page. The presenter's show and loading
 * callbacks fill the backing lists, close pull-to-refresh and mark load-more as done, ended or
 * failed, stepping pageIndex back on failure. mLeftSelectData must be built in onViewCreated
 * before loadPage or either popup indexes it with typeIndex.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.SafetyCoursePresenter
import com.lorvovo.hsehome.presenter.view.SafetyCourseView
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.BuyOrderListAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OrderAllAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ServiceOrderAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.OrderPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail.PayFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail.ServiceOrderDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.productOrder.OrderDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CoursePayFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopLeftTransSelect
import com.lorvovo.hsehome.view.pop.PopRightSelect
import razerdp.basepopup.BasePopupWindow
import kotlinx.android.synthetic.main.fragment_buy_order.*

class BuyOrderFragment : SafetyCourseView() {
    companion object {
        @JvmStatic
        fun createInstance(): BuyOrderFragment {
            return BuyOrderFragment()
        }
    }

    // Index into the filter popup's option list, passed to the presenter as is; it goes back to 0
    // whenever the type changes because each type has its own option list.
    private var filterIndex = 0
    // Position in mLeftSelectData, not a fixed category code: when product is removed in company
    // mode, index 0 is service or course.
    private var typeIndex = 0
    // Server-side total from the last page; each list callback compares it with the loaded list
    // size to decide whether more pages exist.
    private var totalCount = 0

    // 商品列表
    private var productAdapter: OrderAllAdapter? = null

    // Visible type names; every branch in this class matches entries by their string resource, not
    // by position.
    lateinit var mLeftSelectData: ArrayList<String>

    private val layout: Int by lazy { R.layout.fragment_buy_order }

    // Only read when the product adapter is built, as its first constructor argument.
    private var loadEnabled = true
    // 1-based page number: load-more raises it before the request and a failed load-more lowers it
    // again, so a failed page 3 sets it back to 2 and the next scroll asks for page 3 again.
    private var pageIndex = 1
    private val pageSize = 10
    // The product adapter is built over this exact list, so the callbacks change it in place and
    // then notify the adapter.
    private val productList = ArrayList<ProductOrderBean>()
    override fun getLayoutId(): Int {
        return layout
    }

    // Runs after onViewCreated, so mLeftSelectData and the initial adapter already exist when the
    // first page is requested.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 加载数据
        loadPage(false)
    }

    private fun fetchData() {
        // Subscribes for every event type and tracks the subscription in disposables.
        EventBus.subscribe(
            Any::class.java,
            disposables, object : EventBus.EventCallback<Any?> {
                override fun onError(throwable: Throwable?) {
                    // On a stream error, disposeAll runs and fetchData subscribes again.
                    disposeAll()
                    fetchData()
                }

                override fun onEvent(t: Any?) {
                    // Only the integer 4014 triggers a reload; any other posted object is ignored
                    // here.
                    if (t == 4014) {
                        // 重新加载数据
                        loadPage(false)
                    }
                }
            })
    }

    //#region 服务订单
    private var serviceAdapter: ServiceOrderAdapter? = null
    private val serviceList = ArrayList<ServiceOrderBean>()
    // The first call builds the adapter, binds it to rvList and wires its listeners; later calls
    // only reattach it, so its data and listeners survive type switches.
    private fun showServiceList() {
        if (serviceAdapter == null) {
            serviceAdapter = ServiceOrderAdapter(R.layout.item_my_service_order, serviceList)
            // The service list sets its own layout manager, replacing the one from onViewCreated.
            rvList.layoutManager = LinearLayoutManager(context)
            serviceAdapter!!.bindToRecyclerView(rvList)
            serviceAdapter!!.setEmptyView(R.layout.empty_safer_list)
            //加载更多回调
            serviceAdapter!!.setOnLoadMoreListener(
                { loadPage(true) }, rvList
            )
            //点击条目回调
            serviceAdapter!!.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position -> start(ServiceOrderDetailFragment.newInstance((serviceAdapter!!.data[position] as ServiceOrderBean).odNumber)) }
            // Load-more fires once the list scrolls within 5 items of its end.
            serviceAdapter!!.setPreLoadNumber(5)
            //条目的按钮点击回调
            serviceAdapter!!.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
                    val odRefundStatus =
                        (serviceAdapter!!.data[position] as ServiceOrderBean).odRefundStatus
                    // Refund status is checked first: the listed statuses do nothing, 52 opens the
                    // order detail, and any other status falls through to odStatus, opening the
                    // pay page only for 16.
                    when (odRefundStatus) {
                        43, 44, 46, 51, 47 -> {}
                        52 -> start(
                            ServiceOrderDetailFragment.newInstance(
                                (serviceAdapter!!.data[position] as ServiceOrderBean).odNumber
                            )
                        )
                        else -> if ((serviceAdapter!!.data[position] as ServiceOrderBean).odStatus == 16) {
                            //待支付转去支付
                            start(
                                PayFragment.newInstance((serviceAdapter!!.data[position] as ServiceOrderBean).odNumber)
                            )
                        }
                    }
                }
        } else {
            rvList.adapter = serviceAdapter
        }

    }
    //#endregion

    //#region 课程订单
    private var courseAdapter: BuyOrderListAdapter? = null
    private val mCourseData = ArrayList<CourseOrderDetailBean>()
    // Same build-once, reattach-later pattern as the service list, but it keeps whatever layout
    // manager rvList already has.
    private fun showCourseList() {
        if (courseAdapter == null) {
            courseAdapter = BuyOrderListAdapter(R.layout.item_course_buy_order_main_list, mCourseData)
            courseAdapter!!.bindToRecyclerView(rvList)
            courseAdapter!!.setEmptyView(R.layout.empty_safer_list)
            //加载更多回调
            courseAdapter!!.setOnLoadMoreListener(
                { loadPage(true) }, rvList
            )
            courseAdapter!!.setPreLoadNumber(5)
            //条目的按钮点击回调
            courseAdapter!!.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                    if (view is TextView) {
                        // The action is chosen by the button's text, so the adapter's button
                        // labels must equal these string resources exactly.
                        val text = view.text
                        if (text == getString(R.string.go_pay)) {
                            // 去支付
                            // 如果是公司模式，判断一下是否有创建订单的权限，没有就提示
                            if (!UserUtils.isPersonalMode()) {
                                // 没有权限
                                if ((UserUtils.getUtkPermission()?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
                                    showMessageToast()
                                    return@OnItemChildClickListener
                                }
                            }
                            // Course navigation goes through the event bus, while the service list
                            // calls start directly.
                            EventBus.post(StartFragmentEvent(CoursePayFragment.newInstance(mCourseData[position].mOrder.coNum)))

                        } else if (text == getString(R.string.cancel_order)) {
                            // 取消订单
                            presenter?.showCourseMessage(mCourseData[position].mOrder.coNum, position)

                        } else if (text == getString(R.string.re_buy)) {
                            // 重新购买
                            // 如果是公司模式，判断一下是否有创建订单的权限，没有就提示
                            if (!UserUtils.isPersonalMode()) {
                                // 没有权限
                                if ((UserUtils.getUtkPermission()?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
                                    showMessageToast()
                                    return@OnItemChildClickListener
                                }
                            }
                            presenter?.showOrderDetail(mCourseData[position])
                        }
                    }
                }
        } else {
            rvList.adapter = courseAdapter
        }
    }
    //#endregion

    //#region 商品订单
    private fun showProductList() {
        // The product adapter is also attached once from onViewCreated, whatever the first type
        // is, before loadPage swaps in the correct one.
        if (productAdapter == null) {
            productAdapter = OrderAllAdapter(loadEnabled, R.layout.item_my_order_all, productList)
            productAdapter!!.bindToRecyclerView(rvList)
            //条目回调
            productAdapter!!.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    EventBus.post(
                        StartFragmentEvent(
                            OrderDetailFragment.newInstance(
                                productList[position].odNumber, productAdapter!!.showActions
                            )
                        )
                    )
                }
            //条目按钮点击事件
            productAdapter!!.setListener(object : OrderAllAdapter.ProductOrderListener { override fun onProductClick(view: View, childPosition: Int, position: Int) {
                // A tap on a product inside an order opens the same detail as a tap on the whole
                // row; childPosition is not used.
                EventBus.post(
                    StartFragmentEvent(
                        OrderDetailFragment.newInstance(
                            productList[position].odNumber, productAdapter!!.showActions
                        )
                    )
                )
            } })
            productAdapter!!.setEmptyView(R.layout.empty_safer_list)
            //加载更多回调
            productAdapter!!.setOnLoadMoreListener(
                { loadPage(true) }, rvList
            )
            productAdapter!!.setPreLoadNumber(5)
        } else {
            rvList.adapter = productAdapter
        }
    }

    //#endregion

    /**
     * 筛选切换
     */
    private fun showFilterPopup() {
        // The filter options depend on the type's display name, so the filterIndex sent to the
        // presenter means something different for each type.
        startRotation(ivFilter)
        val orderData: ArrayList<String>

        if (mLeftSelectData[typeIndex] == getString(R.string.product)) {
            orderData =
                arrayListOf(
                    getString(R.string.all_type),
                    getString(R.string.money_buy),
                    getString(R.string.integral_buy),
                    getString(R.string.free_buy)
                )
        } else if (mLeftSelectData[typeIndex] == getString(R.string.service)) {
            //服务订单筛选
            val rolesName = resources.getStringArray(R.array.service_order)
            // Service options come from an array resource, so their order defines the service
            // filterIndex values.
            orderData = rolesName.toCollection(ArrayList())
        } else {
            // Any type that is neither product nor service, which here means course, gets the
            // payment-state options.
            orderData =
                arrayListOf(
                    getString(R.string.all_type),
                    getString(R.string.no_payment),
                    getString(R.string.payed),
                    getString(R.string.canceled)
                )

        }

        // Choosing the option that is already selected does nothing; a new choice resets
        // totalCount and reloads from page 1.
        val popContent = PopRightSelect(context!!, filterIndex, orderData) { popIndex: Int ->
            if (filterIndex != popIndex) {
                filterIndex = popIndex
                totalCount = 0
                tvFilter.text = orderData[popIndex]
                loadPage(false)
            }
        }

        // Returning true from onBeforeDismiss lets the popup close; the arrow is rotated back at
        // that point.
        popContent.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {

            }

            override fun onBeforeDismiss(): Boolean {
                startReverseRotation(ivFilter)
                return true
            }
        })
        popContent.showPopupWindow(llFilter)
    }

    /**
     * 类型切换
     */
    private fun showTypePopup() {
        // Rotates the type arrow while the popup is open, mirroring the filter popup.
        startRotation(ivTypeArrow)
        val popContentLeft =
            PopLeftTransSelect(
                context!!,
                typeIndex,
                mLeftSelectData
            ) { popIndex: Int ->
                if (typeIndex != popIndex) {
                    typeIndex = popIndex
                    // The old filter index would point into another type's option list, so it goes
                    // back to 0 and the label to the default.
                    if (filterIndex != 0) {
                        filterIndex = 0
                        tvFilter.text = getString(R.string.all_type)
                    }
                    // The test uses position 1 of mLeftSelectData, whatever entry it holds; in
                    // personal mode with AppSettings.initialized that entry is service.
                    if (typeIndex == 1) {
                        tvFilter.text = getString(R.string.all)
                    }
                    totalCount = 0
                    tvType.text = mLeftSelectData[popIndex]
                    loadPage(false)

                }
            }
        popContentLeft.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {}
            override fun onBeforeDismiss(): Boolean {
                startReverseRotation(ivTypeArrow)
                return true
            }
        })
        popContentLeft.showPopupWindow(llType)
    }

    //#region 回调
    override fun showCourseDetail(courseOrder: CourseOrderDetailBean?, position: Int) {
        // A position outside the current list, or a null order, is ignored.
        if (mCourseData.size > position && courseOrder != null) {
            mCourseData[position] = courseOrder
            courseAdapter?.notifyItemChanged(position)
        }
    }

    override fun setCourseDetailLoading(isLoading: Boolean) {
        // The refresh header is closed as failed; only when isLoading is true is this treated as a
        // load-more failure that gives back the page number.
        refreshLayout.finishRefresh(false)
        if (isLoading) {
            // 加载更多失败
            val listCourse: RecyclerView? = rvList
            if (listCourse != null) {
                (listCourse.adapter as BuyOrderListAdapter?)?.let { adapter -> adapter.loadMoreFail() }
            }
            pageIndex--
        }
    }

    override fun showCourseList(isLoadMore: Boolean, listResult: BaseResultItems<List<CourseOrderDetailBean>>) {
        // Precondition: the course adapter is attached; if rvList has no adapter, nothing is
        // updated.
        refreshLayout.finishRefresh(true)
        val listCourse: RecyclerView? = rvList
        if (listCourse != null) {
            val adapter = listCourse.adapter as BuyOrderListAdapter?
            adapter?.let {
                if (isLoadMore) {
                    // 加载更多
                    mCourseData.addAll(listResult.items)
                    adapter.notifyDataSetChanged()
                } else {
                    // 刷新
                    mCourseData.clear()
                    mCourseData.addAll(listResult.items)
                    // Refresh refills the same list instance the adapter already holds before
                    // handing it over again.
                    adapter.setNewData(mCourseData as MutableList<CourseOrderDetailBean?>)
                }
                adapter.loadMoreComplete()
                totalCount = listResult.total_count
                // With a total of 23, two pages give 20 rows and paging continues; the third page
                // brings 23 rows and load-more ends.
                if (totalCount <= mCourseData.size) adapter.loadMoreEnd()
            }
        }
    }

    // Same failure handling as the other loading callbacks: close the refresh header as failed,
    // and after a failed load-more, mark it failed and lower pageIndex.
    override fun setCourseListLoading(isLoading: Boolean) {
        refreshLayout.finishRefresh(false)
        if (isLoading) {
            // 加载更多失败
            val productOrder: RecyclerView? = rvList
            if (productOrder != null) {
                (productOrder.adapter as OrderAllAdapter?)?.let { adapter -> adapter.loadMoreFail() }
            }
            pageIndex--
        }
    }

    // Same append-or-replace and end-of-data logic as the course list, over productList.
    override fun showProductOrderList(isLoadMore: Boolean, listResult: BaseResultItems<List<ProductOrderBean>>) {
        refreshLayout.finishRefresh(true)
        val productOrder: RecyclerView? = rvList
        if (productOrder != null) {
            val adapter = productOrder.adapter as OrderAllAdapter?
            adapter?.let {
                if (isLoadMore) {
                    // 加载更多
                    productList.addAll(listResult.items)
                    adapter.notifyDataSetChanged()
                } else {
                    // 刷新
                    productList.clear()
                    productList.addAll(listResult.items)
                    adapter.setNewData(productList)
                }
                adapter.loadMoreComplete()
                totalCount = listResult.total_count
                if (totalCount <= productList.size) adapter.loadMoreEnd()
            }
        }
    }

    // Closes the refresh header as failed; after a failed load-more it marks the attached adapter
    // and lowers pageIndex.
    override fun setProductOrderLoading(isLoading: Boolean) {
        refreshLayout.finishRefresh(false)
        if (isLoading) {
            // 加载更多失败
            val productOrder: RecyclerView? = rvList
            if (productOrder != null) {
                (productOrder.adapter as ServiceOrderAdapter?)?.let { adapter -> adapter.loadMoreFail() }
            }
            pageIndex--
        }
    }

    // Same append-or-replace and end-of-data logic, over serviceList.
    override fun showServiceOrderList(isLoadMore: Boolean, listResult: BaseResultItems<List<ServiceOrderBean>>) {
        refreshLayout.finishRefresh(true)
        val productOrder: RecyclerView? = rvList
        if (productOrder != null) {
            val adapter = productOrder.adapter as ServiceOrderAdapter?
            adapter?.let {
                if (isLoadMore) {
                    // 加载更多
                    serviceList.addAll(listResult.items)
                    adapter.notifyDataSetChanged()
                } else {
                    // 刷新
                    serviceList.clear()
                    serviceList.addAll(listResult.items)
                    adapter.setNewData(serviceList)
                }
                adapter.loadMoreComplete()
                totalCount = listResult.total_count
                if (totalCount <= serviceList.size) adapter.loadMoreEnd()
            }
        }
    }

    // A null result is ignored; "success" means no payment step is needed, so the bus is notified,
    // the list reloads and a toast is shown; any other status opens the pay page for coNum.
    override fun showMakeOrderResult(createOrderResult: CourseMakeOrderResult?) {
        if (createOrderResult != null) {
            if (createOrderResult.payStatus == "success") {
                EventBus.post(107)
                // 重新加载数据，购买成功
                loadPage(false)
                showResToast(R.string.join_the_learning_success)
            } else {
                // 提交订单成功，进入支付页面
                EventBus.post(StartFragmentEvent(CoursePayFragment.newInstance(createOrderResult.coNum)))
            }
        }
    }

    // Only the service list reloads on every return to this fragment; product and course keep
    // their loaded rows.
    override fun onSupportVisible() {
        super.onSupportVisible()
        //如果当前是服务订单，则刷新
        if (mLeftSelectData[typeIndex] == getString(R.string.service)) {
            loadPage(false)
        }
    }

    //#endregion
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Service is offered only when AppSettings.initialized is true.
        if (AppSettings.initialized) {
            mLeftSelectData =
                arrayListOf(getString(R.string.product), getString(R.string.service), getString(R.string.course))
        } else {
            mLeftSelectData = arrayListOf(getString(R.string.product), getString(R.string.course))
        }

        // Company mode drops product, so the list starts with service or course.
        if (!UserUtils.isPersonalMode()) {
            mLeftSelectData.remove(getString(R.string.product))
        }

        // 返回键
        leftArrow.setOnClickListener {
            //返回
            activity?.onBackPressed()
        }
        //标题
        centerTitle.text = getString(R.string.buy_order)
        // 默认显示第一个类型
        tvType.text = mLeftSelectData[0]

        // 列表
        rvList.layoutManager = LinearLayoutManager(context)

        // Prepares the rotations that both popups play on their arrows.
        initForwardAnimation()
        initReverseAnimation()
        // 类型
        llType.setOnClickListener { showTypePopup() }
        // 筛选
        llFilter.setOnClickListener { showFilterPopup() }
        showProductList()

        // 刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新
                loadPage(false)
            }
        })
        // The event subscription is made once per view creation.
        fetchData()
    }

    // A refresh resets to page 1 and attaches the adapter for the current type; load-more keeps
    // the attached adapter and only moves to the next page.
    private fun loadPage(loadMore: Boolean) {
        if (loadMore) {
            // 加载更多
            pageIndex++
        } else {
            // 刷新
            pageIndex = 1
            if (mLeftSelectData[typeIndex] == getString(R.string.product)) {
                showProductList()

            } else if (mLeftSelectData[typeIndex] == getString(R.string.service)) {
                showServiceList()

            } else if (mLeftSelectData[typeIndex] == getString(R.string.course)) {
                showCourseList()
            }
        }
        // Without a presenter no request is made, but pageIndex has already changed.
        if (presenter != null) {

            // 1.商品 2.服务 3.课程
            var typeInt = 3
            // Maps the type name to the presenter code; anything that is not product or service is
            // sent as 3.
            if (mLeftSelectData[typeIndex] == getString(R.string.product)) {
                typeInt = 1
            } else if (mLeftSelectData[typeIndex] == getString(R.string.service)) {
                typeInt = 2
            }

            // The last argument tells the presenter whether the pull-to-refresh header is
            // currently refreshing.
            presenter!!.loadCourseOrders(
                loadMore,
                typeInt,
                filterIndex,
                pageIndex,
                pageSize,
                refreshLayout.state == RefreshState.Refreshing
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Needs an attached context; context!! throws if the fragment is detached.
    override fun createPresenter(): SafetyCoursePresenter {
        return OrderPresenter(
            context!!
        )
    }
}
