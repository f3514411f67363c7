/*
 * Shows a paged, pull-to-refresh list of orders with their invoice state, and routes each tapped
 * row by status. prepareLoad adjusts pageIndex, requestList fetches that page, and onLoadSuccess
 * or onLoadFail update the shared items list, the adapter and the refresh layout. A refresh resets
 * to page 1 and replaces the list, while load-more appends. Apply screens are started for a
 * result, and a RESULT_OK answer reloads from page 1 so changed statuses appear.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.Invoice

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.invoice.InvoiceListAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceListBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_invoice_list.*

class InvoiceListFragment : BaseBackFragment() {
    // One-based page number of the most recently requested page.
    private var pageIndex = 1
    private var pageSize = 10
    private var totalCount = 0
    private val items = arrayListOf<InvoiceListBean>()
    private lateinit var mAdapter: InvoiceListAdapter

    // True only for the very first request; onLazyInitView clears it right after starting that
    // load.
    private var showLoading = true

    // Used both when starting apply screens and when matching the returned result.
    private val requestCode = 100

    override fun getLayoutId(): Int = R.layout.fragment_invoice_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // isLoadMore is carried through to the callbacks so they know whether to append or replace,
    // and which UI state to close.
    private fun requestList(isLoadMore: Boolean) {
        RetrofitApis.getInvoiceList(pageIndex.toString(), pageSize.toString(),
            object : MyObserver<BaseResult<BaseResultItems<List<InvoiceListBean>>>>(
                context,
                showLoading
            ) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    onLoadFail(isLoadMore)
                }

                override fun next(result: BaseResult<BaseResultItems<List<InvoiceListBean>>>) {
                    if (result.codeIsZero()) {
                        onLoadSuccess(isLoadMore, result.data)
                    } else {
                        showToast(result.message)
                        onLoadFail(isLoadMore)
                    }
                }

            })
    }

    private fun initViews() {
        //返回键
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }
        //标题
        centerTitle.text = getString(R.string.apply_invoice)

        val invoiceAdapter = InvoiceListAdapter(R.layout.item_course_invoice, items)
        rvList.layoutManager = LinearLayoutManager(context)
        invoiceAdapter.bindToRecyclerView(rvList)
        invoiceAdapter.setEmptyView(R.layout.empty_standard)

        // Status "0" opens a fresh application, "3" reopens one with the existing invoice id for
        // resubmission, and any other status opens the read-only detail view.
        invoiceAdapter.setOnItemClickListener { adapter, view, position ->
            when (items[position].odInvoiceStatus) {
                //未申请发票
                "0" -> {
                    startForResult(
                        InvoiceApplyFragment.newInstance(
                            items[position].odId,
                            items[position].odPriceStr
                        ), requestCode
                    )
                }
                //发票驳回
                "3" -> {
                    startForResult(
                        InvoiceApplyFragment.newInstance(
                            items[position].odId,
                            items[position].odPriceStr,
                            items[position].odInvoiceId
                        ), requestCode
                    )
                }
                //其他状态查看详情
                else -> {
                    start(InvoiceDetailFragment.newInstance(items[position].odInvoiceId))
                }
            }
        }
        // Load-more and pull-to-refresh both go through prepareLoad, so page bookkeeping lives in
        // one place.
        invoiceAdapter.setOnLoadMoreListener({
            prepareLoad(true)
        }, rvList)
        invoiceAdapter.setPreLoadNumber(5)
        mAdapter = invoiceAdapter

        refreshLayout.setOnRefreshListener {
            prepareLoad(false)
        }
    }

    // For example, after pages 1 and 2 are shown, load-more requests page 3, while a refresh
    // always requests page 1.
    private fun prepareLoad(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        requestList(isLoadMore)
    }

    // Undoing the increment on a failed load-more means the next attempt asks for the same page
    // again, e.g. a failed page 3 leaves pageIndex at 2.
    fun onLoadFail(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex--
            mAdapter.loadMoreFail()
        } else {
            refreshLayout.finishRefresh(false)
        }
    }

    fun onLoadSuccess(isLoadMore: Boolean, data: BaseResultItems<List<InvoiceListBean>>?) {
        // A success code with no data is treated as a failure, so the page counter and the loading
        // UI are rolled back.
        if (data == null) {
            showResToast(R.string.data_is_wrong)
            onLoadFail(isLoadMore)
            return
        }
        // Appending keeps earlier pages, while a refresh clears the list first so stale rows are
        // not kept.
        if (isLoadMore) {
            items.addAll(data.items)
            mAdapter.notifyDataSetChanged()
        } else {
            items.clear()
            items.addAll(data.items)
            refreshLayout.finishRefresh(true)
            mAdapter.setNewData(items)
        }
        mAdapter.loadMoreComplete()
        // Paging ends once the local count reaches the server total, e.g. total_count 23 with 10
        // per page ends after page 3 brings items to 23.
        totalCount = data.total_count
        if (totalCount <= items.size)
            mAdapter.loadMoreEnd()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load still sees showLoading as true; it becomes false only after the request
        // is started.
        prepareLoad(false)
        showLoading = false
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Both the result code and the request code must match before the list is reloaded from
        // page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            prepareLoad(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        @JvmStatic
        fun newInstance(): InvoiceListFragment {
            return InvoiceListFragment()
        }
    }
}
