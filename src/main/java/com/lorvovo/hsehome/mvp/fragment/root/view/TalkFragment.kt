/*
 * Shows a paged, pull-to-refresh list of talk items with search, sort and filter controls.
 * onViewCreated builds the views and then calls autoRefresh, whose listener runs loadPage(false);
 * the adapter's load-more listener runs loadPage(true). loadPage sets pageIndex and asks the
 * presenter for a page using the shared fields idstId, clsId, sortIndex and category. The
 * TalkListView callbacks onTalkListLoaded and finishLoading then handle success and failure. The
 * sort and filter popups change those fields and call autoRefresh, so the list reloads from page
 * 1, while item clicks and search post a StartFragmentEvent to open another fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.home.callback.TalkListView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.root.adapter.TalkListAdapter
import com.lorvovo.hsehome.mvp.fragment.root.bean.HotWordItem
import com.lorvovo.hsehome.mvp.fragment.root.presenter.TalkListPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopLeftSelect
import com.lorvovo.hsehome.view.pop.PopPublishType
import com.lorvovo.hsehome.view.pop.PopSaferFilter
import kotlinx.android.synthetic.main.fragment_root_talk.*
import org.jetbrains.anko.textColor
import razerdp.basepopup.BasePopupWindow

/**
 * 这是聊一聊Fragment
 */
class TalkFragment : MvpBackFragment<TalkListView, TalkListPresenter>(), TalkListView {

    override fun initView(bundle: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_root_talk

    private var adapter: TalkListAdapter? = null
    /**
     * initRule passes this same list to the adapter, and onTalkListLoaded passes it to setNewData,
     * so clearing or adding items here changes what the adapter shows.
     */
    var talkList: ArrayList<TalkListItemBean>? = null//聊一聊全部列表 请求分页情况下 需要全局变量

    /**
     * The popup position runs from 1 to 3 and maps to sortIndex 0 to 2. For example, choosing 2
     * sets sortIndex to 1, which selects the key "heat".
     */
    var selectedSort = 1
    private var totalCount: Int = 0
    var sortIndex = 0
    private var category = 0
    /**
     * A value of -1 means nothing is selected. Both values are passed back into the filter popup
     * so it can preselect them.
     */
    var selectedIdst = -1
    var selectedCls = -1
    //排序关键字，按sortIndex取值
    private val sortKeys = arrayOf("new", "heat", "waiting")

    /**
     * These string ids go to the presenter unchanged and start at "0".
     */
    var idstId = "0"
    var clsId = "0"


    /**
     * Pages are counted from 1. A refresh resets this to 1 and each load-more adds one.
     */
    private var pageIndex = 1
    private var pageSize = 10


    /**
     * 加载视图
     */
    private fun initViews() {
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }

        centerTitle.text = getString(R.string.talk)

        val searchDataList: List<HotWordItem> =
            SpUtils.getList(AppHolder.getApp(), "sp_app_discuss_hot_words_data") ?: emptyList()
        topSearch.setOnClickListener {
            val searchType = SearchFragment.typeTalk
            // Picks a random saved hot word as the default keyword, or "" when none is saved. The
            // list is read once in initViews, so later changes to it are not picked up until the
            // views are built again.
            val defaultKeyword = if (searchDataList.isNotEmpty()) searchDataList[(0 until searchDataList.size).random()].word else ""
            val searchFragment = SearchFragment.newInstance(searchType, defaultKeyword)
            EventBus.post(StartFragmentEvent(searchFragment))
        }

        //刷新监听
        refreshLayout.setOnRefreshListener {
            loadPage(false)
        }

        // initRule must run before any load because it creates talkList and the adapter, and
        // onTalkListLoaded relies on talkList!!.
        initRule()


        // The publish button is hidden, but its click listener is still attached.
        topPublish.visibility = View.GONE
        topPublish.setOnClickListener {
            showPublishPopup()
        }


        initForwardAnimation()
        initReverseAnimation()
    }


    /**
     * 加载聊一聊
     */
    override fun onTalkListLoaded(isLoadMore: Boolean, data: BaseResultItems<List<TalkListItemBean>>) {
        // A refresh replaces the whole data set. A load-more appends to the list and notifies the
        // adapter.
        if (!isLoadMore) {
            talkList?.clear()
            refreshLayout?.finishRefresh(true)//success true表示刷新成功，false表示刷新失败
            talkList?.addAll(data.items)
            adapter?.setNewData(talkList)//刷新重新设置数据集
        } else {
            talkList?.addAll(data.items)
            adapter?.notifyDataSetChanged()
        }

        adapter?.loadMoreComplete()

        totalCount = data.total_count
        // With 23 items in total and pageSize 10, the third page brings the size to 23. That makes
        // 23 <= 23 true, so loadMoreEnd stops any further load-more.
        if (totalCount <= talkList!!.size) {
            adapter?.loadMoreEnd()
        }
    }

    //加载数据结束（每次success一定为false）
    override fun finishLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // This undoes the increment made in loadPage, so the next load-more asks for the same
            // page again. For example, if page 2 fails, pageIndex goes back to 1 and the retry
            // asks for 2.
            pageIndex--
            adapter?.loadMoreFail()
        } else {
            refreshLayout?.finishRefresh(false)//success true表示刷新成功，false表示刷新失败
        }
    }

    /**
     * 聊一聊rv
     */
    private fun initRule() {
        //各项布局
        talkList = ArrayList()
        val talkAdapter = TalkListAdapter(R.layout.item_main_talk, talkList)

        rvTalkList.layoutManager = LinearLayoutManager(context)
        rvTalkList.setHasFixedSize(true)
        talkAdapter.bindToRecyclerView(rvTalkList)
        talkAdapter.isFirstOnly(true)
        talkAdapter.setPreLoadNumber(3)//设置预加载数量
        talkAdapter.setEmptyView(R.layout.empty_safer_list)

        //点击事件
        talkAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                // Clicks are dropped when ClickUtils.isFastClick() returns true. position indexes
                // talkList because that list is the adapter's data.
                val talkDetailFragment = TalkDetailFragment.newInstance(talkList!![position].dcsId)
                EventBus.post(StartFragmentEvent(talkDetailFragment))
            }
        }

        //添加上拉加载更多功能的监听
        talkAdapter.setOnLoadMoreListener({
            loadPage(true)
        }, rvTalkList)
        talkAdapter.setPreLoadNumber(5)//上拉加载的预加载数量，指最后未显示的条目
        adapter = talkAdapter

        //排序
        llAll.setOnClickListener {
            showSortPopup(llAll)
        }

        //筛选
        llFilter.setOnClick {
            showFilterPopup()
        }

    }

    /**
     * Passing false restarts from page 1, and onTalkListLoaded then replaces the list. Passing
     * true requests the next page.
     */
    private fun loadPage(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }

        presenter?.loadTalkList(isLoadMore, idstId, clsId, sortKeys[sortIndex], pageIndex, pageSize, category)
    }

    /**
     * 显示左侧弹窗select
     */
    private fun showSortPopup(view: View) {
        val popLeftSelect = PopLeftSelect(_mActivity,
            selectedSort,
            arrayListOf(R.string.most_new, R.string.re_men, R.string.waiting_answer),
            object : PopLeftSelect.OnPopSelect {
                override fun onPopSelect(select: Int) {
                    // Picking the option that is already selected changes nothing and does not
                    // reload.
                    if (selectedSort != select) {
                        selectedSort = select

                        when (selectedSort) {
                            1 -> {
                                tvAll.text = getString(R.string.most_new)
                                sortIndex = 0
                            }

                            2 -> {
                                tvAll.text = getString(R.string.re_men)
                                sortIndex = 1
                            }

                            3 -> {
                                tvAll.text = getString(R.string.waiting_answer)
                                sortIndex = 2
                            }
                        }

                        // autoRefresh triggers the refresh listener, which calls loadPage(false),
                        // so the new sort key applies from page 1.
                        refreshLayout?.autoRefresh()
                    }
                }
            })
        // Before the popup closes, this restores the label colour and arrow rotation that were
        // changed just after it was shown.
        popLeftSelect.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onBeforeDismiss(): Boolean {
                tvAll.setTextColor(resources.getColor(R.color.text_black_title))
                startReverseRotation(ivAllArrow)
                return super.onBeforeDismiss()
            }

            override fun onDismiss() {

            }
        })
        popLeftSelect.showPopupWindow(view)
        tvAll.setTextColor(resources.getColor(R.color.text_green))
        startRotation(ivAllArrow)
    }

    private fun showPublishPopup() {
        PopPublishType(context!!).showPopupWindow()
    }

    private fun showFilterPopup() {
        PopSaferFilter(context!!,
            getString(R.string.talk_filter),
            selectedIdst,
            selectedCls,
            object : PopSaferFilter.OnPopFilterSure {
                override fun onSure(selectIdstId: String, selectClsId: String, idstIndex: Int, clsIndex: Int) {
                    // The filter label turns green when either index is not -1, meaning at least
                    // one filter is active.
                    tvFilter.textColor = resources.getColor(if (arrayListOf(idstIndex, clsIndex).any { it != -1 }) {
                        R.color.text_green
                    } else {
                        R.color.text_black_title
                    })

                    idstId = selectIdstId
                    clsId = selectClsId
                    selectedIdst = idstIndex
                    selectedCls = clsIndex

                    // The new ids are stored before the refresh, so the page-1 request uses them.
                    refreshLayout?.autoRefresh()
                }
            }).showPopupWindow()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()//初始化视图
        // The first load uses this same refresh path, calling loadPage(false).
        refreshLayout?.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses context!!, so the fragment must be attached when the presenter is created.
     */
    override fun createPresenter(): TalkListPresenter = TalkListPresenter(context!!)


    companion object {
        @JvmStatic
        fun newInstance() = TalkFragment()

    }
}
