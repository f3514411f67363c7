/*
 * Lists the products a user has released, page by page, and lets the user edit, view or delete
 * each one. After lazy initialisation an idle-time handler builds the list and loads page 1
 * through MyProductPresenter. The presenter answers through the ProductView callbacks:
 * showProductList delivers data, setProductLoading reports failed loads, showProductStatus follows
 * a delete and showProductDetail comes before editing. pageNum and items are shared by the
 * refresh, load-more and delete paths. Returning from the edit screen with RESULT_OK reloads from
 * page 1.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.NoCheckDocumentCountBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.MyProductPresenter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.ProductEditFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.presenter.view.ProductView
import com.lorvovo.hsehome.adapter.ProductAdapter
import com.lorvovo.hsehome.view.pop.PopDocumentHint
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_product.*

class MyProductFragment : MvpBackFragment<ProductView, MyProductPresenter>(), ProductView {

    override fun showProductDetail(data: ProductDetailBean) {
        // Reached after menu option 0 loads the detail; the edit screen is started with
        // requestCode so onFragmentResult can recognise its result.
        startForResult(ProductEditFragment.newInstance(data), requestCode)
    }

    private lateinit var mAdapter: ProductAdapter
    // Identifies the edit screen's result; onFragmentResult names its parameter requestCode_ so
    // that this field stays visible there.
    private val requestCode = 101
    private var totalCount: Int = 0
    private val items = ArrayList<ProductItemBean>()
    // Last page requested; loadProducts advances it and setProductLoading steps it back when a
    // load-more fails.
    private var pageNum = 1
    private val pageSize = 10
    // Read on first use from the "arg_id" argument set by newInstance; loadProducts asserts it is
    // non-null.
    private val mUid: String? by lazy { arguments?.getString("arg_id") }

    // Shows the document hint popup only when the call succeeds with a positive unchecked count. A
    // non-zero result code shows the server message as a toast, and errors are ignored.
    private fun requestNoCheckCount() {
        RetrofitApis.getNoCheckDocumentCount(object : MyObserver<BaseResult<NoCheckDocumentCountBean>>(context, true) {
            override fun next(result: BaseResult<NoCheckDocumentCountBean>) {
                if (result.codeIsZero()) {
                    if (result.data.nocheckDocumentCount > 0) {
                        PopDocumentHint(context!!).showPopupWindow()
                    }
                }else{
                    showToast(result.message)
                }

            }

            override fun error(e: Throwable) {

            }
        })
    }

    override fun createPresenter(): MyProductPresenter = MyProductPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestNoCheckCount()
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.my_product)
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun getLayoutId(): Int = R.layout.fragment_my_product

    private fun initListView() {
        refreshLayout.setOnRefreshListener { loadProducts(false) }

        mAdapter = ProductAdapter(R.layout.item_safer_product, items, true)
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rvList)
        mAdapter.setEmptyView(R.layout.empty_safer_list)
        mAdapter.setOnItemClickListener { _, _, position ->
            showItemMenu(position)
        }

        mAdapter.setOnLoadMoreListener({
            loadProducts(true)
        }, rvList)

        // Triggers the load-more listener while five rows still remain below the visible end.
        mAdapter.setPreLoadNumber(5)
    }

    private fun loadProducts(loadMore: Boolean) {
        // Example: while page 2 is showing, a load-more asks for page 3, and a pull-to-refresh or
        // the first load resets the counter to page 1.
        pageNum = if (loadMore) {
            pageNum + 1
        }else{
            1
        }
        // The loading indicator is requested only while the pull-to-refresh is active.
        presenter?.loadReleasedProducts(loadMore, mUid = mUid!!,
                page = pageNum.toString(), perPage = pageSize.toString(), showLoading = refreshLayout.state == RefreshState.Refreshing)
    }

    private fun showItemMenu(position: Int) {
        PopMoreItem(
                context!!,
                arrayListOf(getString(R.string.edit), getString(R.string.see), getString(R.string.delete), getString(R.string.cancel)),
                object : PopMoreItem.OnPopItemClickListener {
                    override fun onItemClick(index: Int) {
                        // Indices follow the menu labels: 0 edit, 1 view, 2 delete; index 3,
                        // cancel, has no branch and does nothing here.
                        when (index) {
                            0 -> {
                                presenter?.loadProductDetail(items[position].hdId)
                            }
                            1 -> {
                                start(ProductDetailNewFragment.newInstance(items[position].hdId))
                            }
                            2-> {
                                presenter?.deleteProduct(items[position].hdId, position)
                            }
                        }
                    }
                }
        ).showPopupWindow()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // set up the list and load the first page once the main thread is idle
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            initListView()
            loadProducts(false)
            // Returning false removes the handler after one run, so the list is built and the
            // first page loaded only once. initListView runs first because showProductList needs
            // the lateinit adapter.
            return@IdleHandler false
        })
    }

    override fun showProductList(loadMore: Boolean, data: BaseResultItems<List<ProductItemBean>>) {
        if (loadMore) {
            items.addAll(data.items)
            mAdapter.notifyDataSetChanged()
        }else{
            // A refresh replaces the whole list, so rows from earlier pages are dropped before the
            // new first page is added.
            items.clear()
            refreshLayout?.finishRefresh(true)
            items.addAll(data.items)
            mAdapter.setNewData(items)
        }

        mAdapter.loadMoreComplete()
        totalCount = data.total_count
        // Example: with total_count 23 and pageSize 10, pages 1 and 2 leave 20 rows, so paging
        // continues. Page 3 brings items to 23, and loadMoreEnd stops further loads.
        if (totalCount <= items.size) {
            mAdapter.loadMoreEnd()
        }
    }

    override fun showProductStatus(position: Int) {
        UserUtils.refreshSessionInfo()
        items.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        // Rows after the removed one shift up, so they are rebound at their new positions;
        // removing index 1 of 5 leaves 4 items and refreshes 3 rows from index 1.
        mAdapter.notifyItemRangeChanged(position, items.size - position)
    }

    override fun setProductLoading(loadMore: Boolean) {
        // Always ends the pull-to-refresh; after a failed load-more the page counter goes back, so
        // the next attempt asks for the same page again.
        refreshLayout.finishRefresh(true)
        if (loadMore) {
            pageNum --
            mAdapter.loadMoreFail()
        }
    }

    override fun onFragmentResult(requestCode_: Int, resultCode: Int, data:Bundle?) {
        super.onFragmentResult(requestCode_, resultCode, data)
        // Results carrying other request codes are ignored.
        if (requestCode_ == requestCode && resultCode == Activity.RESULT_OK) {
            loadProducts(false)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(mUid: String): MyProductFragment {
            val fragment = MyProductFragment()
            // The id stored here is required, because loadProducts dereferences mUid with !!.
            fragment.arguments = Bundle().apply { putString("arg_id", mUid) }
            return fragment
        }

    }


}
