/*
 * Shows one tab of the product list as a paged RecyclerView with pull-to-refresh and load-more.
 * Each request takes its filter values from the parent ProductListFragment at call time and adds
 * this tab's sort type and page number before going to the presenter. Results come back through
 * showProductItems, which replaces the list on refresh or appends to it on load-more, while
 * setRefreshing undoes the page step and marks the load as failed. onViewCreated must pick the
 * sort type and build the views before the first loadData call.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.product.view.ProductListContract
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.presenter.ProductListPresenter
import com.lorvovo.hsehome.mvp.fragment.root.adapter.ProductItemAdapter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_default_list_without_topbar.*
import org.jetbrains.anko.support.v4.withArguments

class ProductListChildFragment : MvpFragment<ProductListContract, ProductListPresenter>(), ProductListContract {
    override fun getLayoutId(): Int = R.layout.fragment_default_list_without_topbar
    private var items: ArrayList<ProductItemBean>? = null
    private var totalCount: Int = 0
    /**
     * 1-based; loadData resets it to 1 on refresh and increments it before each load-more request,
     * so it always names the page being asked for.
     */
    private var page: Int = 1
    private var pageSize: Int = 20
    /**
     * Set in onViewCreated from the tab position: tab 0 gives "new", any other tab gives "home".
     */
    private var sortType: String = "new" //new home
    private var adapter: ProductItemAdapter? = null

    companion object {
        fun newInstance(tabPosition: Int): ProductListChildFragment {
            val fragment = ProductListChildFragment()
            // The position is read back in onViewCreated under the same key.
            fragment.withArguments("arg_tab_position" to tabPosition)
            return fragment
        }
    }

    private fun initViews() {

        refreshLayout.setOnRefreshListener { loadData(false) }

        items = ArrayList()
        // The same items list is filled by showProductItems and passed again to setNewData on
        // refresh.
        adapter = ProductItemAdapter(R.layout.item_main_product, items).apply {

            val rvList = rvList
            rvList.layoutManager = LinearLayoutManager(context)
            rvList.setHasFixedSize(true)
            bindToRecyclerView(rvList)
            isFirstOnly(true)
            // The click position indexes items directly, so items must stay in step with what the
            // adapter shows.
            setOnItemClickListener { _, _, position ->
                EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(items!![position].hdId)))
            }
            setPreLoadNumber(5)
            // Scrolling near the end requests the next page through loadData(true).
            setOnLoadMoreListener({ loadData(true) }, rvList)
            setEmptyView(R.layout.empty_standard, rvList)
        }
    }

    fun loadData(loadMore: Boolean) {
        if (!loadMore) page = 1
        else page++
        val parent = parentFragment as ProductListFragment
        // The last argument is true only for a refresh not started by the pull gesture, such as
        // the first load or a filter change; a pull-to-refresh (state Refreshing) and every
        // load-more pass false.
        presenter?.loadProductList(loadMore, parent.idstId, parent.clsId, parent.formatId, sortType, parent.payTypeId, page, pageSize, !loadMore && refreshLayout.state != RefreshState.Refreshing)
    }

    override fun showProductItems(loadMore: Boolean, data: BaseResultItems<List<ProductItemBean>>) {
        if (loadMore) {
            items?.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            // Clearing first drops every earlier page, so a refresh starts again from page 1's
            // data only.
            items?.clear()
            refreshLayout?.finishRefresh(true)
            items?.addAll(data.items)
            adapter?.setNewData(items)

        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Paging stops once the loaded count reaches total_count; e.g. total 45 with pageSize 20
        // ends after the third page brings 20+20+5 = 45.
        if (totalCount <= items!!.size) adapter?.loadMoreEnd()
    }

    override fun setRefreshing(loadMore: Boolean) {
        if (loadMore) {
            // Takes back the increment made in loadData, so a retry asks for the same page again.
            page--
            adapter?.loadMoreFail()
        } else {
            refreshLayout?.finishRefresh(false)
        }
    }

    override fun createPresenter(): ProductListPresenter = ProductListPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sortType = if (arguments?.getInt("arg_tab_position", 0) == 0) "new" else "home"
        initViews()
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
