/*
 * Shows one paged, pull-to-refresh list of inspection entries for an optional category id from its
 * arguments, and passes row taps to ItemClickListener. requestData sets the page number and asks
 * the presenter from createPresenter for that page. The result comes back through
 * showInspectionDetails, which appends rows after a load-more or replaces them after a refresh.
 * showSubmitting, on a load-more call, steps pageIndex back and marks the load as failed. The
 * first load runs from onActivityCreated, after onViewCreated has run initRecycler, so the adapter
 * already exists when results arrive; items is the list the adapter shows, so edits to it appear
 * after a notify call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ReportSubmitFragment
import com.lorvovo.hsehome.contract.my.ReportSubmitPresenter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.ListPresenterImpl
import org.jetbrains.anko.support.v4.withArguments

class SelectTemplateChildFragment : ReportSubmitFragment() {
    companion object {
        fun newInstance(cpCategoryId: String) = SelectTemplateChildFragment().withArguments(
            "arg_cp_category_id" to cpCategoryId
        )
    }

    private val layoutIdLazy by lazy { R.layout.fragment_default_list_without_topbar }
    private var adapter: InspectionDetailAdapter? = null
    private val items = ArrayList<InspectionDetailBean>()
    private var totalCount = 0
    private var pageIndex = 1
    private var pageSize = 20

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
    }

    private fun initRecycler() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(OnRefreshListener {
                requestData(false)
            })
        }
        val detailAdapter = InspectionDetailAdapter(R.layout.item_select_template, items)
        requireView().findViewById<RecyclerView>(R.id.rvList).run {
            layoutManager = LinearLayoutManager(this@SelectTemplateChildFragment.context)
            detailAdapter.bindToRecyclerView(this)
            detailAdapter.setEmptyView(R.layout.empty_standard, this)
            detailAdapter.setOnLoadMoreListener({ requestData(true) }, requireView().findViewById(R.id.rvList))
            // Load-more fires while 5 rows are still below the visible end, before the user
            // reaches the last row.
            detailAdapter.setPreLoadNumber(5)
            // The listener reads rows from this same adapter, so it sees the list as it is at tap
            // time.
            detailAdapter.onItemClickListener = ItemClickListener(detailAdapter)
            detailAdapter.setOnLoadMoreListener { requestData(true) }
        }
        adapter = detailAdapter
    }

    override fun getLayoutId(): Int = layoutIdLazy

    override fun createPresenter(): ReportSubmitPresenter = ListPresenterImpl(context!!)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestData(false)
    }

    override fun showInspectionDetails(loadMore: Boolean, data: BaseResultItems<List<InspectionDetailBean>>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (loadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            // A refresh restarts paging at 1 and replaces the rows, so the next load-more asks for
            // page 2.
            pageIndex = 1
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        // Once the loaded rows reach the server's total, for example 40 rows after two pages of 20
        // with total_count 40, load-more is switched off.
        totalCount = data.total_count
        if (totalCount <= items.size) adapter?.loadMoreEnd()
    }

    override fun showSubmitting(loadMore: Boolean) {
        if (loadMore) {
            // This undoes the increment from requestData, so the next load-more asks for the same
            // page again instead of skipping it.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    fun requestData(loadMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Load-more moves to the next page (1 to 2, then 3); a refresh goes back to page 1.
        if (!loadMore) pageIndex = 1 else {
            pageIndex++
        }
        // An empty category id is turned into null, the same as having no id at all.
        val itemId = arguments?.getString("arg_cp_category_id")?.takeIf { it.isNotEmpty() }
        // The presenter's dialog shows only for a non-load-more request while the pull-to-refresh
        // spinner is not active, so the two indicators never show together; the first load from
        // onActivityCreated gets the dialog.
        presenter?.submitReport(loadMore, pageIndex.toString(), pageSize.toString(), cp_category_uot_id = itemId, showDialog = !loadMore && requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.state != RefreshState.Refreshing)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }
}
