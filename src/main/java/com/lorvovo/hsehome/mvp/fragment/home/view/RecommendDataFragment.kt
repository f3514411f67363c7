/*
 * Shows a paged product list, loaded through the presenter with the fixed string "hde_multi", and
 * opens a product's detail page on tap. onViewCreated builds the adapter over productList and
 * subscribes to the bus, and onActivityCreated then loads page 1. onProductsLoaded appends or
 * replaces rows and stores totalCount. loadPage reads totalCount to stop paging, and setLoading
 * rolls back a failed load more.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.list.contract.ProductPresenter
import com.lorvovo.hsehome.list.contract.ProductView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.home.presenter.NewProductPresenter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.root.adapter.ProductItemAdapter
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_home_recommend_data.*

class RecommendDataFragment : ProductView() {

    //适配器
    private var adapter: ProductItemAdapter? = null
    //总产品数
    private var totalCount = 0

    override fun createPresenter(): ProductPresenter = NewProductPresenter(context!!)

    //产品列表
    var productList = ArrayList<ProductItemBean>()
    //页码
    private var pageNum: Int = 1
    //页容量
    private var pageSize: Int = 10

    /**
     * 加载页面
     * @param isLoading 是否是加载更多
     */
    private fun loadPage(isLoading: Boolean) {
        // Load more first compares totalCount with the rows already held. With 23 total and 23
        // loaded it shows the end footer and sends no request; with 20 loaded it asks for page 3.
        if (!isLoading) {
            pageNum = 1
        } else {
            if (totalCount <= productList.size) {
                adapter?.loadMoreEnd()
                return
            } else {
                pageNum++
            }
        }
        presenter?.loadProducts(isLoading, "hde_multi", pageNum, pageSize)
    }

    // Load more appends, while a refresh clears productList and passes the same list to
    // setNewData. This keeps the click handler's position lookup in step with the rows shown.
    override fun onProductsLoaded(isLoadingMore: Boolean, products: BaseResultItems<List<ProductItemBean>>) {
        if (isLoadingMore) {
            productList.addAll(products.items)
            adapter?.notifyDataSetChanged()
        } else {
            productList.clear()
            productList.addAll(products.items)
            adapter?.setNewData(productList)
        }
        adapter?.loadMoreComplete()
        totalCount = products.total_count
        if (totalCount <= productList.size) {
            adapter?.loadMoreEnd()
        }
    }

    // With true, pageNum steps back one, so a retry asks again for the page that failed. For
    // example, 3 goes back to 2 and the retry asks for 3. With false, pageNum is left alone.
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            pageNum--
            adapter?.loadMoreFail()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadPage(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        registerEventListener()
    }

    private fun registerEventListener() {
        // Every event type reaches this callback, and only an Int equal to 9002 reloads.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                //收到刷新事件时回到顶部并重新加载
                if (t == 9002) {
                    // The list animates back to the top while page 1 is fetched again.
                    rvProList.smoothScrollToPosition(0)
                    loadPage(false)
                }
            }

            override fun onError(e: Throwable?) {

            }

        })
    }

    private fun initRecyclerView() {
        adapter = ProductItemAdapter(R.layout.item_main_product, productList)
        rvProList.layoutManager = LinearLayoutManager(_mActivity)
        rvProList.setHasFixedSize(true)
        adapter?.bindToRecyclerView(rvProList)
        // Opens the detail page with the tapped row's hdId, but only when ClickUtils.isFastClick()
        // returns false.
        adapter?.setOnItemClickListener{ _, _, position ->
            if (!ClickUtils.isFastClick())
                EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(productList[position].hdId)))
        }

        adapter?.setOnLoadMoreListener({ loadPage(true) }, rvProList)

        // Asks for the next page shortly before the user reaches the last rows.
        adapter?.preLoadNumber = 5

        adapter?.setEmptyView(R.layout.empty_product_list)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_recommend_data

    override fun initViews(savedInstanceState: Bundle?) {

    }

    companion object {
        @JvmStatic
        fun newInstance(): RecommendDataFragment =
            RecommendDataFragment()
    }

}
