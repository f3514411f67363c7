/*
 * Lists inspection projects in pages of 20 with pull-to-refresh and scroll-driven load-more, and
 * opens a project's detail screen at a chosen sub-section. loadPage adjusts the page counters and
 * asks InspectionPresenter for data. The presenter reports back through onProjectsLoaded, which
 * fills the shared items list, or onProjectsLoadFailed, which rolls the page counters back.
 * chSaPassed is read in onViewCreated before setupViews builds the adapter, and it shifts which
 * sub-section each row's child buttons open.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import org.jetbrains.anko.support.v4.withArguments
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.inspection.InspectionListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport.InspectionAdjustAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.InspectionPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_default_list.*

class PublicCheckFragment : MvpBackFragment<InspectionListView, InspectionPresenter>(), InspectionListView {

    // Renames the getter generated for the delegated property so it cannot clash on the JVM with
    // getLayoutId().
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_default_list }
    override fun getLayoutId(): Int = layoutId

    private var adapter: InspectionAdjustAdapter? = null

    private var totalCount = 0
    // Read once per view creation and handed to the adapter and the child-click mapping.
    private var chSaPassed = false
    private val items = ArrayList<InspectionDetailBean>()
    private var page = 1
    // Page in use before the latest refresh, restored if that refresh fails.
    private var pageBeforeRefresh = 1
    private var pageSize = 20

    // Marks the row read only in the local list and redraws just that row.
    private fun openProject(position: Int, subItemIndex: Int) {
        EventBus.post(StartFragmentEvent(TroubleProjectFragment.newInstance(items[position].cpId, subItemIndex)))
        items[position].isRead = "1"
        adapter?.notifyItemChanged(position)
    }

    private fun setupViews() {
        centerTitle.text = getString(R.string.every_one_check_project)
        leftArrow.setOnClickListener {
            pop()
        }
        refreshLayout.setOnRefreshListener {
            loadPage(false)

        }
        // The adapter receives chSaPassed at construction, so setupViews has to run after it is
        // set.
        adapter = InspectionAdjustAdapter(R.layout.item_my_trouble_list, items, chSaPassed).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            rvList.background = ContextCompat.getDrawable(context!!, R.color.standard_background)
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_standard, rvList)

            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadPage(true)
                }
            }, rvList)
            setPreLoadNumber(5)

            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Tapping the row itself always opens sub-section 0.
                    openProject(position, 0)
                }
            }

            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // With chSaPassed, llFirst, llSecond and llThird open 1, 2 and 3, otherwise 0,
                    // 1 and 2; llFourth always opens 4. For example, llSecond opens 2 when passed
                    // and 1 otherwise.
                    when (view.id) {
                        R.id.llFirst -> if (chSaPassed) {
                            openProject(position, 1)
                        } else {
                            openProject(position, 0)
                        }
                        R.id.llSecond -> if (chSaPassed) {
                            openProject(position, 2)
                        } else {
                            openProject(position, 1)
                        }
                        R.id.llThird -> if (chSaPassed) {
                            openProject(position, 3)
                        } else {
                            openProject(position, 2)
                        }
                        R.id.llFourth -> {
                            openProject(position, 4)
                        }
                    }
                }
            }
        }
    }

    override fun createPresenter(): InspectionPresenter = InspectionPresenter(context!!)

    // A refresh from page 3 stores 3 in pageBeforeRefresh and requests page 1; a load-more from
    // page 3 requests page 4.
    fun loadPage(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageBeforeRefresh = page
            page = 1
        } else {
            page++
        }
        presenter?.loadInspectionProjects(
            isLoadMore, page.toString(), pageSize.toString(),
            !isLoadMore && refreshLayout.state !== RefreshState.Refreshing
        )
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    // A refresh sets page back to 1 and replaces the list, while a load-more appends to it.
    override fun onProjectsLoaded(loadMore: Boolean, data: BaseResultItems<List<InspectionDetailBean>>) {
        refreshLayout.finishRefresh()
        if (loadMore) {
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
        // With total_count 45, the third page of 20 brings items to 45, which is at least 45, so
        // load-more ends.
        if (items.size >= totalCount) {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Only a failed load-more steps the page back and marks load-more failed, so scrolling retries
     * the same page. A failed first-page load ends the refresh and restores the previous page.
     */
    override fun onProjectsLoadFailed(loadMore: Boolean) {
        if (loadMore) {
            page--
            adapter?.loadMoreFail()
        } else {
            refreshLayout.finishRefresh()
            page = pageBeforeRefresh
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This assignment has to come before setupViews, which builds the adapter from the flag.
        chSaPassed = UserUtils.isChSaPassed()
        setupViews()
    }

    companion object {
        @JvmStatic
        fun newInstance() = PublicCheckFragment().apply { withArguments() }

    }

}
