/*
 * Shows a paged list of inspection task replies loaded from the server. onViewCreated reads type
 * and status from the arguments and builds the adapter; onLazyInitView requests the first page;
 * the adapter's load-more listener and event-bus codes 17007 and 17009 start later loads. loadData
 * builds the request from page and the arguments, and its observer sends success to applyItems and
 * any failure to handleLoadFailure, which share the replies list and the page counter. Tapping an
 * item posts a StartFragmentEvent that opens either a publish fragment or a detail fragment,
 * chosen by type and status.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CptReplyAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_inspection_task_list.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.jvm.JvmStatic

class InspectionTaskListFragment : BaseStatisticsFragment() {
    private var adapter: CptReplyAdapter? = null
    /**
     * The same list is given to the adapter, so applyItems changes it in place and then notifies
     * the adapter instead of building a new list.
     */
    private val replies = arrayListOf<CptReply>()
    private var page = 1
    /**
     * Sent as the page size on every request and never changed.
     */
    private var pageSize = 20
    private var type = ""
    private var status: String? = null
    /**
     * Holds the server's total_count, which applyItems compares with replies.size to decide when
     * to stop loading more.
     */
    private var totalCount = 0
    override fun getLayoutId() = R.layout.fragment_inspection_task_list

    /**
     * Page state changes before the request is sent only for a load-more, which advances by one;
     * a refresh requests page 1 and resets the page in applyItems, and a failed load-more steps it
     * back in handleLoadFailure.
     */
    private fun loadData(loadMore: Boolean, isProgress: Boolean) {
        if (loadMore) {
            page++
        }
        // Carries the page number: a load-more sends the page it just advanced to, and a refresh
        // always sends "1". For example, with page at 2, a load-more sends "3".
        val limit = (if (loadMore) page else 1).toString()
        val size = pageSize.toString()
        val cptCpId = arguments?.getString("arg_cpt_cp_id") ?: ""
        // When there is no status argument, the request uses "3".
        val workType = arguments?.getString("arg_status") ?: "3"
        // Only the "100" type is filtered by the current user's huid
        val huid = if (type == "100") {
            UserUtils.getSessionInfo()?.userInfo?.huid.toString()
        } else {
            null
        }
        RetrofitApis.getInspectionTaskReplyList(limit, size, huid, cptCpId, workType, object :
            MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>(context!!, isProgress) {
            override fun error(e: Throwable) {
                handleLoadFailure(loadMore)
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<BaseResultItems<List<CptReply>>>) {
                // A non-zero code is handled like a network error, except that the server's
                // message is shown as the toast.
                if (result.codeIsZero()) {
                    applyItems(loadMore, result.data)
                } else {
                    handleLoadFailure(loadMore)
                    showToast(result.message)
                }
            }

        })
    }

    /**
     * A failed refresh leaves page and list as they were; only a load-more undoes its increment
     * and marks the load-more footer as failed.
     */
    private fun handleLoadFailure(loadMore: Boolean) {
        if (loadMore) {
            page--
            adapter?.loadMoreFail()
        }
    }

    private fun applyItems(loadMore: Boolean, items: BaseResultItems<List<CptReply>>) {
        if (loadMore) {
            replies.addAll(items.items)
            adapter?.notifyDataSetChanged()
        } else {
            page = 1
            replies.clear()
            replies.addAll(items.items)
            adapter?.setNewData(replies)
        }
        // Called in both branches to clear the loading state before the end check below.
        adapter?.loadMoreComplete()
        totalCount = items.total_count
        // The count label shows only for a positive total; zero hides it.
        if (totalCount > 0) {
            tvCount?.run {
                visibility = View.VISIBLE
                text = getString(R.string.inspection_task_count_, totalCount)
            }
        } else {
            tvCount?.run {
                visibility = View.GONE
                text = getString(R.string.inspection_task_count_, 0)
            }
        }
        // Example: with total_count 45 and page size 20, pages 1 and 2 give 40 items, which is
        // below 45, so loading goes on; page 3 brings the list to 45 and loadMoreEnd stops further
        // requests.
        if (totalCount <= replies.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load is a refresh and shows the progress dialog.
        loadData(false, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to "102". Only "100" changes the huid filter, the adapter flag and the click
        // target.
        type = arguments?.getString("arg_type") ?: "102"
        status = arguments?.getString("arg_status")
        setupAdapter()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any> {
            override fun onEvent(item: Any?) {
                Logger.d(item)
                when (item) {
                    // Only the integer payloads 17007 and 17009 start a silent refresh; any other
                    // event is only logged.
                    17007, 17009 -> loadData(false, false)
                }
            }

            override fun onError(t: Throwable?) {
                Logger.d(t)
            }
        })
    }

    private fun setupAdapter() {
        // The third argument is true for every type except "100".
        adapter = CptReplyAdapter(R.layout.item_inspection_unusual, replies, type != "100")
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.run {
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_standard, rvList)
            setOnItemClickListener(ItemClickListener(this, this@InspectionTaskListFragment))
            // Load-more requests pass isProgress false, so paging shows no dialog.
            setOnLoadMoreListener({ loadData(true, false) }, rvList)
            // Load-more starts when 5 items remain before the end of the list.
            setPreLoadNumber(5)
        }
    }

    /**
     * Keeps a reference to the fragment so it can read type, status and replies when an item is
     * tapped.
     */
    private class ItemClickListener internal constructor(private val adapter: CptReplyAdapter, private val fragment: InspectionTaskListFragment) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, myPosition: Int) {
            // Only type "100" with status "3" opens the publish fragment. Every other combination
            // opens the detail fragment for the item at the tapped position.
            if (fragment.type == "100" && fragment.status == "3") {
                val cptId = (this.adapter.data[myPosition] as CptReply).cptId
                val tFragment =
                    InspectionPublishFragment.newInstance(
                        "1",
                        (this.adapter.data[myPosition] as CptReply).cptrId,
                        cptId
                    )
                EventBus.post(StartFragmentEvent(tFragment))
            } else {
                val cptId = fragment.replies[myPosition].cptId
                val tFragment =
                    InspectionTaskDetailFragment.newInstance(fragment.replies[myPosition].cptrId, cptId)
                EventBus.post(StartFragmentEvent(tFragment))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String, status: String?, cptCpId: String?): InspectionTaskListFragment {
            return InspectionTaskListFragment().withArguments(
                "arg_type" to type,
                "arg_status" to status,
                "arg_cpt_cp_id" to cptCpId
            )
        }
    }

    override fun releaseViews() {
    }
}
