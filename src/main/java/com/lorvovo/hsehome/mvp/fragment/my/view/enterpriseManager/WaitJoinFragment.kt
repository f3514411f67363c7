/*
 * Shows a paged, pull-to-refresh list of people waiting to join, and shares one list between this
 * fragment and its adapter. loadPage sets the page number and asks the presenter for that page.
 * The presenter replies through the view interface: showJoinPersonnelPage merges the rows and
 * updates the paging state, and showJoinPersonnelLoading rolls the paging back. initViews must run
 * before any reply arrives, because mAdapter is lateinit. When an opened row's screen returns OK,
 * page one is reloaded and OK is passed on to the previous screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.JoinPersonnelView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.JoinPersonnelAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.JoinPersonnelPresenter

/**
 * 待加入
 *
 */
class WaitJoinFragment : MvpBackFragment<JoinPersonnelView, JoinPersonnelPresenter>(), JoinPersonnelView {
    companion object {
        @JvmStatic
        fun newInstance(): WaitJoinFragment {
            return WaitJoinFragment()
        }
    }

    //当前总共条数
    private var totalCount: Int = 0
    private lateinit var mAdapter: JoinPersonnelAdapter

    //当前页码
    private var pageNum = 1

    //页数大小
    private val pageSize = 20
    private val joinPersonnelList = mutableListOf<JoinPersonnelBean>()

    /**
     * The item click listener passes this code to startForResult, and onFragmentResult checks
     * replies against it.
     */
    internal val requestCode = 0x01
    override fun getLayoutId(): Int = R.layout.fragment_my_peopele_wait_join

    /**
     * context!! throws if the presenter is created while the fragment is detached.
     */
    override fun createPresenter(): JoinPersonnelPresenter = JoinPersonnelPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The first load always starts at page 1 and never shows the load-more indicator.
        loadPage(false)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Results for other request codes, or results that are not OK, are ignored.
            if (requestCode == this.requestCode) {
                loadPage(false)
                // The empty Bundle only reports OK upward, so the screen that opened this one can
                // refresh too.
                setFragmentResult(Activity.RESULT_OK, Bundle())
            }
        }
    }

    private fun initViews() {
        val leftImg: ImageView = requireView().findViewById(R.id.leftArrow)
        leftImg.setOnClickListener { pop() }
        val titleTv: TextView = requireView().findViewById(R.id.centerTitle)
        titleTv.text = getString(R.string.to_be_added)

        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { loadPage(false) }

        // The adapter is built over joinPersonnelList itself, so the reply callbacks edit that
        // list and then notify the adapter.
        mAdapter = JoinPersonnelAdapter(R.layout.item_people_wait_join, joinPersonnelList)
        val rvPeople: RecyclerView = requireView().findViewById(R.id.rvPeople)
        rvPeople.layoutManager = LinearLayoutManager(context)
        // 分隔线
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)!!)
        requireView().findViewById<RecyclerView>(R.id.rvPeople).addItemDecoration(itemDecoration)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.rvPeople))
        mAdapter.setOnLoadMoreListener({ loadPage(true) }, requireView().findViewById(R.id.rvPeople))
        //滑动到倒数第5个item时开始预加载
        mAdapter.setPreLoadNumber(5)
        mAdapter.setOnItemClickListener(WaitJoinItemClickListener(mAdapter, this))
    }

    /**
     * For example, after pages 1 and 2 pageNum is 2. Load-more raises it to 3, and a refresh
     * resets it to 1.
     */
    private fun loadPage(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageNum += 1
        } else {
            pageNum = 1
        }
        presenter?.run {
            // 加载更多且未在下拉刷新时才显示加载状态
            val isShow = if (isLoadMore) {
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                // The load-more loader is shown only while no pull-to-refresh is running, so two
                // indicators never show at once.
                refreshLayout.state != RefreshState.Refreshing
            } else {
                false
            }
            loadJoinPersonnel(isLoadMore, pageNum, pageSize, isShow)
        }
    }

    override fun showJoinPersonnelPage(isLoadMore: Boolean, data: BaseResultItems<List<JoinPersonnelBean>>) {
        // A refresh replaces the rows, while load-more appends to them.
        if (!isLoadMore) {
            joinPersonnelList.clear()
        }
        totalCount = data.total_count
        joinPersonnelList.addAll(data.items)
        mAdapter.notifyDataSetChanged()
        // For example, with total_count 45 and pages of 20, the list holds 40 after two pages, so
        // load-more stays enabled. The third page brings it to 45, and loadMoreEnd stops further
        // requests.
        if (joinPersonnelList.size < totalCount) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }
        // view may be null if the reply arrives after the view is destroyed, and then finishing
        // the refresh is skipped.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.finishRefresh(true)
    }

    override fun showJoinPersonnelLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // This undoes the increment from loadPage, so the next load-more asks for the same
            // page again.
            pageNum--
            mAdapter.loadMoreFail()
        }
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.finishRefresh(false)
    }
}
