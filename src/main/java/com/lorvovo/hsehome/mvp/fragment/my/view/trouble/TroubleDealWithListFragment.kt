/*
 * Shows a paged list of trouble reports for one status string. Data loads through
 * TroubleListPresenter and appears in a TroubleReportAdapter with pull-to-refresh and load-more.
 * loadData moves pageNum forward or resets it, and the presenter then calls onTroublesLoaded or
 * onTroublesLoadFailed. Those callbacks merge the items, or put the page number back, and stop
 * load-more once the list reaches total_count. A reload happens on lazy first init, on
 * pull-to-refresh, on event codes 17009 and 17012, and, for statuses "5" and "6", when the page
 * becomes visible again after being hidden.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.inspection.CptReplyListView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport.TroubleReportAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.TroubleListPresenter
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments

class TroubleDealWithListFragment : MvpFragment<CptReplyListView, TroubleListPresenter>(), CptReplyListView {

    private val layoutIdLazy by lazy { R.layout.fragment_default_list_without_topbar }
    private val cptReplies  = arrayListOf<CptReply>()
    private var adapter : TroubleReportAdapter? = null

    private var pageNum: Int = 1
    /**
     * This keeps the page number from before a refresh reset it to 1, so that a failed refresh can
     * put it back.
     */
    private var pageBeforeRefresh = 1
    private var pageSize: Int = 20
    private var totalCount: Int = 0
    private var status = "1"
    /**
     * Set whenever the fragment is hidden. onSupportVisible reads it.
     */
    private  var needRefresh = false

    override fun getLayoutId(): Int = layoutIdLazy

    private fun subscribeRefreshEvents() {
        // The subscription listens for every event type and is added to this fragment's composite
        // disposable.
        EventBus.subscribe(Any::class.java,getCompositeDisposable(),object :EventBus.EventCallback<Any>{
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(t: Any?) {
                Logger.d(t)
                // event codes that ask for the trouble list to be reloaded
                if (t==17009 ||  t==17012)
                    loadData(false)
            }
        })
    }

    private fun initRecyclerView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        // The adapter is given the status, and it shares the cptReplies list with this fragment.
        adapter = TroubleReportAdapter(R.layout.item_trouble_list, cptReplies,status).apply {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvList)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.background = ContextCompat.getDrawable(requireContext(), R.color.standard_background)
            this.bindToRecyclerView(recyclerView)
            this.setEmptyView(R.layout.empty_standard, recyclerView)

            // Scrolling near the end asks for the next page. With a preload number of 5, the
            // request fires while five items are still left below.
            this.setOnLoadMoreListener({ loadData(true) }, recyclerView)
            this.setPreLoadNumber(5)
            // The second argument to TroubleDetailFragment is true only for statuses "5" and "6".
            this.setOnItemClickListener { _, _, position ->
                EventBus.post(StartFragmentEvent(TroubleDetailFragment.newInstance(cptReplies[position].cptrId, status=="5" || status=="6"  )))
            }
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        needRefresh = true
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadData(false)
    }
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Only statuses "5" and "6" fetch again when the page comes back into view, and they do it
        // only once per time they were hidden.
        if (needRefresh && (status=="5" || status=="6")) {
           loadData(false)
            needRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The status has to be read before initRecyclerView, because the adapter and the click
            // handler both use it. If no value is given it defaults to "1".
            status = it.getString("arg_status","1")!!
        }
        initRecyclerView()
        subscribeRefreshEvents()
    }

    /**
     * On failure, a load-more takes back its increment, so a failed page 3 returns pageNum to 2. A
     * failed refresh restores the page number saved before the refresh.
     */
    override fun onTroublesLoadFailed(loadMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        if (loadMore) {
            pageNum--
            adapter?.loadMoreFail()
        } else {
            pageNum = pageBeforeRefresh
        }    }

    /**
     * A refresh replaces the whole list, and a load-more appends to it. In both cases, load-more
     * is ended once the item count reaches total_count. For example, with a total of 45 and pages
     * of 20, the third page brings the count to 45 and ends it.
     */
    override fun onTroublesLoaded(loadMore: Boolean, data: BaseResultItems<List<CptReply>>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (loadMore) {
            cptReplies?.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            this.pageNum = 1
            cptReplies.clear()
            cptReplies.addAll(data.items)
            adapter?.setNewData(cptReplies)
        }
        adapter?.loadMoreComplete()
        this.totalCount = data.total_count
        if (cptReplies.size >= totalCount) {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Load-more moves to the next page. A refresh saves the current page and then asks for page 1.
     */
    fun loadData(loadMore: Boolean) {
        if (loadMore) {
            pageNum++
        } else {
            pageBeforeRefresh = pageNum
            pageNum = 1
        }

        // statuses "5" and "6" are queried with an extra type
        var type:String? = null
        // Status "5" maps to type "1" and status "6" to type "2". Every other status sends a null
        // type.
        when(status){
            "5"->type="1"
            "6"->type="2"
        }
       // The second-to-last flag is true only for a refresh that runs while the refresh layout is
       // not already refreshing and the fragment is visible.
       presenter?.loadTroubles(loadMore,pageNum.toString(),pageSize.toString(),status,!loadMore && requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state != RefreshState.Refreshing&&isVisible,type)
    }



    /**
     * The presenter is built with the fragment's context.
     */
    override fun createPresenter(): TroubleListPresenter = TroubleListPresenter(requireContext())

    companion object {

        // Stores the status string and the tab index in the arguments. onViewCreated later reads
        // the status back from there.
        @JvmStatic
        fun newInstance(easyStatus:String,position:Int) =
            TroubleDealWithListFragment().apply {
                this.withArguments("arg_status" to easyStatus, "arg_position" to position)
            }
    }

    override fun releaseViews() {
    }
}
