/*
 * Shows a paged list of service boards and opens a contact dialog when a row is tapped. setupViews
 * builds the adapter in onViewCreated, and the first page is requested in onActivityCreated, which
 * Android calls afterwards, so the adapter already exists when results arrive. fetchPage picks the
 * page number and asks the presenter for pageSize items. Results come back through showBoards,
 * while setLoading undoes the page advance of a failed load-more. The boards list is shared with
 * the adapter and changed in place.
 */
package com.lorvovo.hsehome.mvp.fragment.service.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.service.adapter.ServiceBoardAdapter
import com.lorvovo.hsehome.service.presenter.ServiceBoardFragment
import com.lorvovo.hsehome.service.presenter.ServiceBoardPresenter
import com.lorvovo.hsehome.service.presenter2.ServiceListingPresenter
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

class HSEServiceListingFragment : ServiceBoardFragment() {
    private val layout: Int by lazy { R.layout.fragment_hse_service_listing }

    private val pageSize = 10
    /**
     * 1-based page index that fetchPage resets to 1 or advances before each request, and that
     * setLoading steps back.
     */
    private var page = 1

    /**
     * The same list instance is given to the adapter, so it is cleared and filled in place rather
     * than replaced.
     */
    private val boards: ArrayList<ServiceBoard> = arrayListOf()
    private var adapter: ServiceBoardAdapter? = null

    private var totalCount: Int = 0

    companion object {
        @JvmStatic
        fun newInstance() = HSEServiceListingFragment()

        /**
         * One listener is shared by every contact dialog, and only a confirming click posts an
         * event that opens the feedback entry screen.
         */
        private object CloseListener : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
                }
            }
        }
    }

    override fun createPresenter(): ServiceBoardPresenter {
        return ServiceListingPresenter(context!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchPage(false)
    }

    override fun showBoards(loadMore: Boolean, data: BaseResultItems<MutableList<ServiceBoard>>) {
        // A fresh load replaces the list, while a load-more appends to it.
        if (!loadMore) {
            boards.clear()
        }
        boards.addAll(data.items)

        adapter?.apply {
            notifyDataSetChanged()
            loadMoreComplete()
        }
        totalCount = data.total_count
        // Stops paging once every counted item is held. For example, with total_count 23, pages 1
        // and 2 give 20 items, page 3 adds 3, and since 23 ≤ 23 no further loads follow.
        if (totalCount <= boards.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun setLoading(loadMore: Boolean) {
        // A failed load-more steps back to the previous page
        if (loadMore) {
            // Pairs with the increment in fetchPage, so a retry asks for the same page again.
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        view!!.findViewById<TextView>(R.id.centerTitle).text = "更多服务"
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }

        adapter = ServiceBoardAdapter(R.layout.item_hse_service_listing, boards).apply {
            this@HSEServiceListingFragment.view!!.findViewById<RecyclerView>(R.id.rvListing).apply {
                layoutManager = LinearLayoutManager(this@HSEServiceListingFragment.context)
            }.run(::bindToRecyclerView)

            setOnItemClickListener { adapter, view, position ->
                if (!ClickUtils.isFastClick()) {
                    val data = this.data[position]
                    showContactDialog(data)
                }
            }

            // Scrolling to the list end requests the next page as a load-more.
            setOnLoadMoreListener({
                fetchPage(true)
            }, this@HSEServiceListingFragment.view!!.findViewById(R.id.rvListing))

            setPreLoadNumber(5)
        }
    }

    private fun fetchPage(loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        } else {
            page++
        }
        presenter?.loadBoards(loadMore, page, pageSize)
    }

    private fun showContactDialog(data: ServiceBoard) {
        // Title, content and button text come from string resources, and confirming is handled by
        // CloseListener.
        CommomDialog(this.context, true, CloseListener).setContent(getString(R.string.dialog_get_business_information))
            .setTitle(getString(R.string.contact_information))
            .setContentGravity(Gravity.START)
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .show()
    }
}
