/*
 * Shows one paged list of the user's products for a type code ("pub", "buy" or "col") and an
 * optional hcId, with pull-to-refresh, load-more, item navigation and a per-item menu.
 * loadProducts drives paging: a refresh asks for page 1, and load-more advances page before the
 * request. applyLoadResult replaces or extends products, the list the adapter shows, and ends
 * load-more once the server total is reached. rollbackPageAndFail undoes the advance on failure.
 * Cancelling a collection removes the row and posts 16000 on EventBus, which makes every
 * subscribed list, this one included, reload. Screens are opened by posting StartFragmentEvent,
 * never started directly.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.product

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.MyProductAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_product_child_list.*
import org.jetbrains.anko.support.v4.withArguments

class MyProductChildListFragment : BaseStatisticsFragment() {

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is then
     * notified, so row positions index straight into it.
     */
    private var products = arrayListOf<MyProductBean>()
    private var adapter: MyProductAdapter? = null

    /**
     * Last page requested; only load-more advances it, and a successful refresh resets it to 1.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Server-reported total, compared with products.size to decide when load-more is finished.
     */
    private var totalCount = 0

    private var type = "" // pub,buy,col
    private var hcId: String? = null

    companion object {
        fun newInstance(type: String, hcId: String? = null) =
            MyProductChildListFragment().withArguments(Pair("arg_type", type), Pair("arg_hc_id", hcId))
    }

    private val layoutIdLazy by lazy { R.layout.fragment_my_product_child_list }
    override fun getLayoutId() = layoutIdLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! throws when arg_type is missing; newInstance always supplies it.
        type = arguments?.getString("arg_type")!!
        hcId = arguments?.getString("arg_hc_id")
        initRecyclerView()
        subscribeEvents()
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        loadProducts(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun subscribeEvents() {
        // Listens to every event type on the bus and is disposed through compositeDisposable; only
        // the integer 16000 triggers any work.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }

            override fun onEvent(obj: Any) {
                when (obj) {
                    // The integer 16000 on the bus reloads this list from page 1. collectProduct
                    // posts it after cancelling a collection, so every subscribed list reloads.
                    16000 -> loadProducts(false)
                }
            }
        })
    }

    private fun initRecyclerView() {
        val myProductAdapter =
            MyProductAdapter(R.layout.item_my_product_list, products, hcId.isNullOrEmpty())
        with(rvList) {
            layoutManager = LinearLayoutManager(this@MyProductChildListFragment.context)
            myProductAdapter.bindToRecyclerView(this)
        }
        myProductAdapter.setEmptyView(R.layout.empty_standard)
        myProductAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                EventBus.post(
                    StartFragmentEvent(ProductDetailNewFragment.newInstance(
                        products[position].hdId
                    )
                    )
                )
            }
        }
        myProductAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivMore -> showMoreMenu(position)
            }
        }
        // Reaching the list end asks for the next page; a preload number of 5 lets the adapter
        // start this a few rows before the last one.
        myProductAdapter.setOnLoadMoreListener({ loadProducts(true) }, rvList)
        myProductAdapter.setPreLoadNumber(5)
        adapter = myProductAdapter

        with(refreshLayout) {
            setOnRefreshListener { loadProducts(false) }
        }
    }

    /**
     * page was incremented before the request, so a failed load-more puts it back and the same
     * page is retried next time. A failed refresh leaves page as it was.
     */
    private fun rollbackPageAndFail(loadMore: Boolean) {
        if (loadMore) {
            --page
            adapter?.loadMoreFail()
        }
    }

    private fun showMoreMenu(position: Int) {
        // Menu entries are matched by index. Entry 0 is always sort; entry 1 is "cancel
        // collection" only for "col" and plain cancel otherwise, which is why branch 1 checks type
        // again.
        val items = if (type == "col") {
            arrayListOf(getString(R.string.set_sort), getString(R.string.cancel_collection), getString(R.string.cancel))
        } else {
            arrayListOf(getString(R.string.set_sort), getString(R.string.cancel))
        }
        val menuMore = PopMoreItem(context!!, items, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(which: Int) {
                when (which) {
                    0 -> {
                        EventBus.post(
                            StartFragmentEvent(
                                ProductSortFragment.newInstance(
                                    false,
                                    products[position].hcId,
                                    products[position].hdId
                                )
                            )
                        )
                    }
                    1 -> {
                        if (type == "col") {
                            collectProduct(products[position].hdId, position)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        menuMore.showPopupWindow()
    }

    private fun applyLoadResult(loadMore: Boolean, items: BaseResultItems<List<MyProductBean>>) {
        // Example with pageSize 10 and total_count 23: the sizes go 10, 20, 23. At 23 <= 23,
        // loadMoreEnd stops further requests.
        if (loadMore) {
            products.addAll(items.items)
            adapter?.notifyDataSetChanged()
        } else {
            page = 1
            products.clear()
            products.addAll(items.items)
            // Resets the adapter to the same products list after it has been refilled from page 1.
            adapter?.setNewData(products as MutableList<MyProductBean?>)
        }
        adapter?.loadMoreComplete()
        totalCount = items.total_count
        if (totalCount <= products.size) {
            adapter?.loadMoreEnd()
        }
    }

    private fun collectProduct(hdId: String, position: Int) {
        RetrofitApis.collectProduct(
            hdId, object : MyObserver<BaseResult<CollectBean>>(context, true) {
                override fun error(e: Throwable) {
                }

                override fun next(result: BaseResult<CollectBean>) {
                    if (result.codeIsZero()) {
                        // position is the row captured when the menu was opened. The toast below
                        // shows the server message whether or not the code was zero.
                        products.removeAt(position)
                        adapter?.notifyItemRemoved(position)
                        // This instance receives the event too, so it reloads from page 1 right
                        // after the local removal.
                        EventBus.post(16000)
                    }
                    showToast(result.message)
                }
            }
        )
    }

    /**
     * A refresh scrolls to the top and requests page 1 without touching page; load-more increments
     * page first. The observer's second flag is true only for a refresh while the fragment is
     * visible.
     */
    fun loadProducts(loadMore: Boolean) {
        if (!loadMore) {
            rvList.smoothScrollToPosition(0)
        } else {
            ++page
        }
        RetrofitApis.getMyProductList(
            (if (loadMore) page else 1).toString(), pageSize.toString(), type, hcId, object : MyObserver<BaseResult<BaseResultItems<List<MyProductBean>>?>>(context!!,
                !loadMore && isSupportVisible()
            ) {
                override fun error(e: Throwable) {
                    // The refresh spinner is finished on failure as well as on success, so it
                    // never stays spinning.
                    refreshLayout?.finishRefresh()
                    rollbackPageAndFail(loadMore)
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<BaseResultItems<List<MyProductBean>>?>) {
                    refreshLayout?.finishRefresh()
                    if (result.codeIsZero()) {
                        // A zero code is taken to mean data is present; !! throws if it is not.
                        applyLoadResult(loadMore, result.data!!)
                    } else {
                        rollbackPageAndFail(loadMore)
                        showToast(result.message)
                    }
                }
            }
        )
    }
}
