/*
 * Shows one paged, pull-to-refresh list of inspection items and opens a detail screen when a row
 * or one of its four sub-areas is tapped. onViewCreated reads the fragment arguments into fields
 * and builds the adapter, and onActivityCreated then requests page 1, so the fields are set before
 * the first request. loadData picks a presenter call from type. The presenter answers through
 * showInspectionList on success, or through showInspectionLoading, which steps back a failed
 * load-more. The fragment and its adapter share the items list, which is changed in place and then
 * announced to the adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionDetailStatusAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.InspectionListPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_inspection_child.*
import org.jetbrains.anko.support.v4.withArguments

class InspectionManageChildFragment : MvpFragment<InspectionListView, InspectionListPresenter>(), InspectionListView {
    private var totalCount: Int = 0
    private var adapter: InspectionDetailStatusAdapter? = null
    /**
     * The adapter gets this same list object, and setNewData is given it again, so each change
     * here needs a notify call before the rows update.
     */
    private var items = ArrayList<InspectionDetailBean>()
    /**
     * 1-based page number; loadData resets or increments it before each request, and
     * showInspectionLoading steps it back when a load-more fails.
     */
    private var page: Int = 1
    private var pageSize: Int = 20
    /**
     * Selects both the request in loadData and the detail screen in navigateToDetail: "100" and
     * "101" take one path, any other value the plan path.
     */
    private var type: String = "1"
    private var hideFinish: Boolean = true
    private var cpStatus: String?=""

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_my_inspection_child }

    companion object {
        @JvmStatic
        fun newInstance(
            type: String, hideFinish: Boolean? = true,
            cpStatus: String? = null, sortType: String? = null,
            showPeriodTime: Boolean? = false
        ): InspectionManageChildFragment {

            val fragment = InspectionManageChildFragment()
            // Only type is required; the sort type and period-time flag are not kept in fields but
            // read from the arguments at each use.
            fragment.withArguments(
                "arg_type" to type,
                "arg_is_hide_finish" to hideFinish,
                "arg_cp_status" to cpStatus,
                "ARG_CP_SORT_TYPE" to sortType,
                "arg_is_show_period_time" to showPeriodTime
            )
            return fragment
        }
    }

    private fun initViews() {
        mkvFinish.visibility = if (hideFinish) View.GONE else View.VISIBLE
        mkvFinish.setOnClickListener {
            EventBus.post(StartFragmentEvent(MyFinishInspectionFragment.newInstance(type)))
        }
        // Pull-to-refresh always restarts at page 1.
        refreshLayout.setOnRefreshListener { loadData(false) }

        adapter =
            InspectionDetailStatusAdapter(
                R.layout.item_inspection_project,
                items,
                type,
                arguments?.getBoolean("arg_is_show_period_time")
            )
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.background = ContextCompat.getDrawable(context!!, R.color.standard_background)
        adapter?.run {
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_standard, rvList)
            setOnLoadMoreListener({
                loadData(true)
            }, rvList)
            setPreLoadNumber(5)
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                navigateToDetail(position)
            }
            // Tapping a sub-area opens the detail at an index: llFirst 0, llSecond 1, llThird 2,
            // llFourth 3; the index is passed on only for types "100" and "101".
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.llFirst -> {
                        navigateToDetail(position)
                    }
                    R.id.llThird -> {
                        navigateToDetail(position, 2)
                    }
                    R.id.llSecond -> {
                        navigateToDetail(position, 1)
                    }
                    R.id.llFourth -> {
                        navigateToDetail(position, 3)
                    }
                }
            }
        }
    }

    /**
     * Posts a StartFragmentEvent rather than starting the fragment directly, then marks the row
     * read and redraws only that row. For example, tapping llThird on row 4 of a type "100" list
     * opens the project detail for items[4].cpId at index 2.
     */
    private fun navigateToDetail(position: Int, index: Int = 0) {
        when (type) {
            "100", "101" -> {
                EventBus.post(
                    StartFragmentEvent(
                        InspectionProjectDetailFragment.newInstance(
                            items[position].cpId,
                            type,
                            index
                        )
                    )
                )
            }

            else -> {
                EventBus.post(
                    StartFragmentEvent(
                        InspectionPlanDetailFragment.newInstance(items[position].cpId)
                    )
                )
            }
        }
        items[position].isRead = "1"
        adapter?.notifyItemChanged(position)
    }

    override fun showInspectionLoading(isLoadMore: Boolean) {
        // A failed first-page load changes nothing here, so page stays at the 1 that loadData set.
        if (isLoadMore) {
            // roll back the page whose load failed
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to a hidden finish entry and an empty type, which loadData
        // routes to the plan list.
        hideFinish = arguments?.getBoolean("arg_is_hide_finish") ?: true
        cpStatus = arguments?.getString("arg_cp_status")
        type = arguments?.getString("arg_type") ?: ""
        initViews()
    }

    override fun showInspectionList(
        isLoadMore: Boolean,
        data: BaseResultItems<List<InspectionDetailBean>>,
        showTotal: Boolean?
    ) {
        // A response flagged showTotal only updates the count on the finish entry and leaves the
        // list, paging and refresh state untouched.
        if (true == showTotal) {
            mkvFinish.setRightText(data.total_count.toString())
            return
        }
        refreshLayout.finishRefresh()
        // Load-more appends; a refresh replaces the whole list in place and resets page to 1.
        if (isLoadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            refreshLayout.finishRefresh()
            page = 1
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Paging stops once the list holds at least total_count items: with total_count 45 and
        // pageSize 20, the lists hold 20, 40, then 45 rows, and the third response ends loading.
        if (items.size >= totalCount) {
            // all items loaded
            adapter?.loadMoreEnd()
        }
    }

    override fun createPresenter(): InspectionListPresenter {
        return InspectionListPresenter(context!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load runs here, after onViewCreated has read the arguments and built the
        // adapter.
        loadData(false)

    }

    internal fun loadData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            page = 1
        } else {
            page++
        }
        // In each branch the fourth boolean is true only for a page-1 load that the
        // pull-to-refresh gesture did not start.
        when(type){
            "100" ->{
                presenter?.loadMemberInspectionList(
                    isLoadMore,
                    page.toString(),
                    pageSize.toString(),
                    !isLoadMore && refreshLayout.state != RefreshState.Refreshing,
                    cpStatus = cpStatus,
                    sortType = arguments?.getString("ARG_CP_SORT_TYPE")
                )
            }
            "101" ->{
                // "101" sends cpStatus as projectStatus and adds isMine "1".
                presenter?.loadMemberInspectionList(
                    isLoadMore,
                    page.toString(),
                    pageSize.toString(),
                    !isLoadMore && refreshLayout.state != RefreshState.Refreshing,
                    projectStatus = cpStatus,
                    isMine = "1",
                    sortType = arguments?.getString("ARG_CP_SORT_TYPE")
                )
            }
            else ->{
                // Every other type is passed to the presenter as the list type itself.
                presenter?.loadInspectionList(
                    isLoadMore, page.toString(), pageSize.toString(),
                    type, !isLoadMore && refreshLayout.state != RefreshState.Refreshing
                )
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun releaseViews() {
    }
}
