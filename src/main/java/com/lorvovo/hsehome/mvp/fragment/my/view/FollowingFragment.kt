/*
 * Shows a paged list of followed entries for the id and type passed in the arguments, fetched
 * through FollowingPresenter and drawn by a FocusSaferAdapter over the shared items list. loadPage
 * sets the page counter and asks the presenter to load. The presenter answers through
 * showFocusSaferList on success, or through setFocusListLoading on error, which rolls the counter
 * back. Tapping a row posts an event that opens its detail screen, and tapping a child view asks
 * the presenter to update the follow status, whose result lands in onFocusListStatusUpdated.
 * Certain integer events on the bus trigger a silent reload from page one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.FocusSaferAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.presenter.FollowingPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.presenter.view.FocusSaferListView
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments

class FollowingFragment : MvpFragment<FocusSaferListView, FollowingPresenter>(), FocusSaferListView {
    /**
     * One-based number of the last requested page; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private var page = 1
    private val pageSize = 10
    /**
     * Total reported with the last result; compared with items.size to decide whether more pages
     * remain.
     */
    private var totalCount = 0
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var items = arrayListOf<FocusSaferBean>()
    private var adapter: FocusSaferAdapter? = null

    companion object FollowingFragmentFactory {
        @JvmStatic
        fun newInstance(id:String, type:String, preFragmentName: String): FollowingFragment {
            return FollowingFragment().withArguments("arg_id" to id, "arg_type" to type,
                    "arg_pre_fragment_name" to preFragmentName)
        }
    }

    override fun createPresenter(): FollowingPresenter {
        return FollowingPresenter(context!!)
    }

    private val layout by lazy { R.layout.fragment_my_following }
    override fun getLayoutId(): Int {
        return layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * A fresh load resets to page 1, while load-more advances first, e.g. from page 2 to 3, so the
     * request carries the new value. Missing arguments are sent as empty strings.
     */
    private fun loadPage(loadMore: Boolean, showLoading:Boolean) {
        if (loadMore) {
            page++
        } else {
            page = 1
        }

        presenter?.loadFollowings(loadMore, arguments?.getString("arg_id")?: "", arguments?.getString("arg_type")?: "", page.toString(), pageSize.toString(), showLoading)
    }

    private fun registerEvents() {
        // Tied to compositeDisposable so the subscription follows that container's lifetime;
        // events of every type arrive here and are filtered by value.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(e: Any?) {
                if (e == 10000 ||
                        e == 10002
                        ) {
                    loadPage(false, false)
                }
            }

            override fun onError(e1: Throwable?) {
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = FocusSaferAdapter(R.layout.item_my_follower, items)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvFollowing)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(recyclerView)
        // Runs when scrolling nears the end of the list, five items ahead per setPreLoadNumber,
        // and requests the next page without the loading indicator.
        adapter?.setOnLoadMoreListener({
            loadPage(true, false)
        }, recyclerView)
        adapter?.setPreLoadNumber(5)
        val emptyView = layoutInflater.inflate(R.layout.empty_safer_list,
                recyclerView, false)
        emptyView.findViewById<TextView>(R.id.content).text = getString(
                        R.string.empty_following)
        adapter?.emptyView = emptyView
        // position indexes items directly, which matches the adapter because both use the same
        // list; an objType of "USER" passes true to the detail screen.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = items[position]
            EventBus.post(StartFragmentEvent(SaferInformationFragment
                    .newInstance(item.objId.toString(), item.objType == "USER")))
        }
        adapter?.setOnItemChildClickListener { _, _, position ->
            if (items[position].focusStatus == 1 ||
                    items[position].focusStatus == 2 ||
                    items[position].focusStatus == 3){
                // objType is asserted non-null here, so a row without a type throws.
                presenter?.updateFocusStatus(items[position].objId, items[position].objType!!, position)
            } else {
                presenter?.updateFocusStatus(items[position].objId, items[position].objType!!, position)
            }
        }
        adapter?.setPreLoadNumber(5)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load shows the loading indicator; it runs after onViewCreated, so the adapter
        // and its listeners already exist.
        loadPage(false, true)
    }

    override fun showFocusSaferList(loadMore: Boolean, data: BaseResultItems<List<FocusSaferBean>>) {
        // A fresh result replaces the list and a load-more result appends to it. With total_count
        // 25, two pages give 20 items, 20 < 25, so loadMoreComplete allows another page; the third
        // page brings 25, and loadMoreEnd stops paging.
        if (!loadMore)
            items.clear()
        totalCount = data.total_count
        items.addAll(data.items)
        adapter?.notifyDataSetChanged()
        if (items.size < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun setFocusListLoading(isError: Boolean) {
        if (isError) {
            // Undoes the increment from loadPage so the next load-more asks for the same page
            // again; a non-error call changes nothing.
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageName = arguments?.getString("arg_pre_fragment_name") ?: ""
        // referrer is set from the arguments before the list and event subscription are set up.
        referrer = pageName
        setupRecyclerView()
        registerEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFocusListStatusUpdated(position: Int, data: UpdateFocusStatusResult) {
        // Only the tapped row takes the status from the result. A non-zero status records a
        // statistics entry, and an integer event is then posted for other subscribers.
        items[position].focusStatus = data.focusStatus
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        adapter?.notifyDataSetChanged()
        EventBus.post(10001)
    }
}
