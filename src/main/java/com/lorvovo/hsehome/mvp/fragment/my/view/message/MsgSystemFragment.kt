/*
 * loadPage asks MsgSystemPresenter for a page, and showMessages either replaces the adapter data
 * (on refresh) or appends to it, then advances page and decides whether more can load.
 * setRefreshing only stops the indicators. Read-state results arrive through showEmptyView and
 * showToast, which update the loaded items and then report the red dot. postDot turns the unread
 * count into a bus code offset by tabIndex.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.MessageAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.Item
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.MsgSystemPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.presenter.view.message.MyMessageView
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_msg_system.*

/**
 * 消息中心的一页: 系统 / 待办 / 订单消息 (tpl_type system, todo, order), a page of
 * MsgCenterFragment, loaded by MsgSystemPresenter. Lists the messages page by page, marks a
 * tapped one read (and opens its link), marks all read, and reports the page's red dot to
 * MsgCenterFragment (events 8004-8006 show it, 8001-8003 hide it).
 */
class MsgSystemFragment : MvpFragment<MyMessageView, MsgSystemPresenter>(), MyMessageView {

    companion object {
        @JvmStatic
        fun newInstance(tplType: String): MsgSystemFragment {
            val fragment = MsgSystemFragment()
            val bundle = Bundle()
            bundle.putString("arg_tpl_type", tplType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Page size sent to the presenter as a string; showMessages also compares totalCount
         * against the loaded rows.
         */
        private const val PER_PAGE = 20
    }

    private val tplType: String by lazy { arguments?.getString("arg_tpl_type") ?: "system" }
    // Position of tplType in the list, or 0 for unknown types; "order" gives 2, so its dot codes
    // are 8006 and 8003.
    private val tabIndex: Int by lazy { listOf("system", "todo", "order").indexOf(tplType).coerceAtLeast(0) }
    // Number of the next page to request. A refresh resets it to 1 and every result adds 1, so
    // after a refresh the next load asks for page 2.
    private var page = 1
    // Created once per fragment instance and bound to the RecyclerView in onViewCreated.
    private val adapter = MessageAdapter(R.layout.item_my_message, ArrayList())

    override fun getLayoutId(): Int = R.layout.fragment_msg_system

    override fun createPresenter(): MsgSystemPresenter = MsgSystemPresenter(context!!)

    override fun releaseViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        // Load-more reuses the current page, which the previous showMessages already advanced.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadPage(false) }, recyclerView)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position -> openMessage(adapter.getItem(position)) })
        refreshLayout.setOnRefreshListener { loadPage(true) }
        tvAllRead.setOnClickListener { presenter?.markAllMessagesRead(tplType) }
        loadPage(true)
    }

    private fun loadPage(refresh: Boolean) {
        if (refresh) page = 1
        // The last argument is true only for load-more calls.
        presenter?.loadMessages(refresh, page.toString(), PER_PAGE.toString(), "1", "0", tplType, !refresh)
    }

    private fun openMessage(item: Item?) {
        if (item == null) return
        // The item is marked read and redrawn before the server call, so the list changes even if
        // the call fails; a null id is sent as an empty string.
        if (item.readStatus != "read") {
            item.readStatus = "read"
            adapter.notifyDataSetChanged()
            presenter?.markMessagesRead(hashMapOf("id" to (item.id ?: "")))
        }
        val url = item.uris?.firstOrNull()?.url
        // The web view opens only when haveLink is "1", the first uri has a URL, and
        // UserUtils.handleSchemeUrl does not take that URL.
        if (item.haveLink == "1" && !url.isNullOrEmpty() && !UserUtils.handleSchemeUrl(url)) {
            EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstance("", url)))
        }
    }

    private fun postDot(unread: Int) {
        // For example, tabIndex 1 with 3 unread posts 8005, and with 0 unread posts 8002.
        EventBus.post((if (unread > 0) 8004 else 8001) + tabIndex)
    }

    override fun showMessages(isRefresh: Boolean, myMessage: MyMessageBean) {
        refreshLayout.finishRefresh()
        // On refresh the page replaces the data; otherwise the current rows are copied and the new
        // ones appended, so setNewData receives a fresh list.
        val list = if (isRefresh) ArrayList(myMessage.items) else ArrayList(adapter.data).apply { addAll(myMessage.items) }
        adapter.setNewData(list)
        // Loading stops when the rows reach totalCount or a page comes back empty; with a total of
        // 45, pages of 20, 20 and 5 end it after the third page.
        if (list.size >= myMessage.totalCount || myMessage.items.isEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        page++
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // The dot follows the unread count the server reports for this tplType, not the loaded
        // rows.
        postDot(myMessage.unreads.countOf(tplType))
    }

    override fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.finishRefresh()
        // Stops both indicators and leaves the data as it is.
        adapter.loadMoreComplete()
    }

    /**
     * 单条标记已读成功
     */
    override fun showEmptyView() {
        // The dot clears only when no loaded message is still unread; messages not yet loaded are
        // not checked.
        if (adapter.data.none { it.readStatus != "read" }) postDot(0)
    }

    /**
     * 全部标记已读成功
     */
    override fun showToast(msg: String) {
        // Every loaded message is marked read locally before the dot is cleared.
        adapter.data.forEach { it.readStatus = "read" }
        adapter.notifyDataSetChanged()
        postDot(0)
    }
}
