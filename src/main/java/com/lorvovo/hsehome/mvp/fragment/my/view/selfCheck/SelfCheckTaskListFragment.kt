/*
 * Shows a paged list of self-check task replies fetched by task id and status, with
 * pull-to-refresh, load-more and a count label. The reply list is shared with the adapter and
 * filled by loadTaskList, which the refresh listener, the load-more listener and the event
 * subscription all call. Views and click routing are set up in onViewCreated, and the first
 * request, with a loading indicator, is made in onLazyInitView. Tapping an item posts a
 * StartFragmentEvent whose target depends on the status argument.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CptReplyAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionPublishFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionTaskDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_self_check_task_list.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 自主排查任务列表。
 */
class SelfCheckTaskListFragment : BaseStatisticsFragment() {
    override fun getLayoutId() = R.layout.fragment_self_check_task_list
    private var adapter: CptReplyAdapter? = null
    /**
     * Same list handed to the adapter, so it is changed in place and the adapter is then notified
     * or given it again.
     */
    private val cptReplies = ArrayList<CptReply>()
    /**
     * Last page requested; it is bumped before a load-more request and stepped back if that
     * request fails, so the retry asks for the same page.
     */
    private var pageNumber = 1
    private var pageSize = 20
    private var totalCount = 0
    private var easyStatus = "3"

    companion object {
        /**
         * Stores the task id and status under the keys that onViewCreated and loadTaskList read
         * back.
         */
        @JvmStatic
        fun newInstance(cptd: String, easyStatus: String) =
                SelfCheckTaskListFragment().withArguments(
                        "arg_cpt_id" to cptd,
                        "arg_status" to easyStatus
                )
    }

    private fun observeEvents() {
        // Subscribes to every event type through the fragment's composite disposable; only the
        // integer codes 17007 and 17009 reload page 1, without a loading indicator, and the rest
        // are just logged.
        EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(any: Any?) {
                Logger.d(any)
                // These event codes require the list to be reloaded
                when (any) {
                    17007,
                    17009 -> {
                        loadTaskList(false)
                    }
                }
            }
        })
    }

    private fun initViews() {
        val adapter = CptReplyAdapter(R.layout.item_inspection_unusual, cptReplies, false)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)
        adapter.setEmptyView(R.layout.empty_standard, rvList)
        // Status "3" opens the publish fragment for the tapped reply; any other status opens its
        // detail view, both identified by the reply's cptrId and cptrCptId.
        adapter.setOnItemClickListener { _, _, position ->
            if(easyStatus=="3"){
                val fragment= InspectionPublishFragment.newInstance("1",adapter.data[position].cptrId,adapter.data[position].cptrCptId)
                EventBus.post(StartFragmentEvent(fragment))
            }else{
                val fragment =
                        InspectionTaskDetailFragment.newInstance(cptReplies[position].cptrId, cptReplies[position].cptrCptId)
                EventBus.post(StartFragmentEvent(fragment))
            }

        }
        adapter.setOnLoadMoreListener({ loadTaskList(true) }, rvList)
        adapter.setPreLoadNumber(5)
        this.adapter = adapter
        refreshLayout.setOnRefreshListener {
            loadTaskList(false)
        }
    }

    /**
     * Example: with pageNumber 2, a load-more makes it 3 and requests page "3"; a refresh always
     * requests "1" and resets pageNumber to 1 only once it succeeds.
     */
    private fun loadTaskList(isLoadMore: Boolean, showLoading: Boolean = false) {
        if (isLoadMore) {
            pageNumber += 1
        }
        val page = (if (isLoadMore) pageNumber else 1).toString()
        val size = pageSize.toString()
        // Without arguments the request goes out with an empty task id and status "3".
        val cptId = arguments?.getString("arg_cpt_id") ?: ""
        val status = arguments?.getString("arg_status") ?: "3"
        RetrofitApis.getSelfCheckTaskList(page, size, status, cptId,
                object : MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>(context!!, showLoading) {
                    override fun next(baseSearchResult: BaseResult<BaseResultItems<List<CptReply>>>) {
                        if (baseSearchResult.codeIsZero()) {
                            val result = baseSearchResult.data
                            refreshLayout.finishRefresh(true)
                            if (isLoadMore) {
                                cptReplies.addAll(result.items)
                                adapter?.notifyDataSetChanged()
                            } else {
                                pageNumber = 1
                                cptReplies.clear()
                                cptReplies.addAll(result.items)
                                adapter?.setNewData(cptReplies)
                            }
                            adapter?.loadMoreComplete()
                            totalCount = result.total_count
                            // A positive total shows the count label; zero or less hides it and
                            // resets its text to 0.
                            if (totalCount > 0) {
                                tvCount?.visibility = View.VISIBLE
                                tvCount?.text = getString(R.string.inspection_task_count_, totalCount)
                            } else {
                                tvCount?.visibility = View.GONE
                                tvCount?.text = getString(R.string.inspection_task_count_, 0)
                            }
                            // Example: a total of 45 with size 20 gives 20, 40, then 45 loaded
                            // items; after page 3, 45 <= 45 ends load-more.
                            if (totalCount <= cptReplies.size) {
                                adapter?.loadMoreEnd()
                            }
                        } else {
                            // On a non-zero result code the refresh is marked failed and a
                            // load-more rolls pageNumber back before the server message is shown.
                            refreshLayout?.finishRefresh(false)
                            if (isLoadMore) {
                                adapter?.loadMoreFail()
                                pageNumber -= 1
                            }
                            showToast(baseSearchResult.message)
                        }
                    }

                    override fun error(e: Throwable) {
                        // Request failures reported to error take the same rollback as a non-zero
                        // code, with a fixed message instead of the server's.
                        refreshLayout?.finishRefresh(false)
                        if (isLoadMore) {
                            pageNumber--
                            adapter?.loadMoreFail()
                        }
                        showResToast(R.string.load_data_fail)
                    }
                })
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadTaskList(false, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // easyStatus falls back to "3" like loadTaskList, so a missing argument both requests and
        // routes as status 3.
        easyStatus=arguments?.getString("arg_status") ?: "3"
        initViews()
        observeEvents()
    }

    override fun releaseViews() {
    }
}
