/*
 * Shows published discussions, filtered by the parent's uid, as a paged list with pull-to-refresh
 * and scroll-driven load-more. requestPage turns a refresh or load-more into a presenter call, and
 * the presenter answers through the SaferPubView callbacks onDiscussLoaded, onLoading or
 * onPageChanged. Those callbacks update the shared items list that the adapter displays. Tapping a
 * row opens a menu to edit, view or, after confirmation, delete that discussion. mAdapter is only
 * assigned in onViewCreated, so every callback touching it needs the view to exist first, and the
 * parent fragment must be a MyTalkFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.talk

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.safer.SaferPubView
import com.lorvovo.hsehome.adapter.PubDiscussAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.discuss.SaferTalkPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_talk_publish.*

class MyTalkPublishFragment : MvpFragment<SaferPubView, SaferTalkPresenter>(), SaferPubView {

    override fun getLayoutId(): Int = layoutId
    // Renames the getter generated for the delegated property so it cannot clash on the JVM with
    // the overridden getLayoutId().
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_my_talk_publish }

    private lateinit var mAdapter: PubDiscussAdapter
    // Removes the row at position, then rebinds every later row so its stored position stays
    // correct; for example, with 5 items and position 1, four remain and positions 1 to 3 are
    // rebound.
    override fun onPageChanged(position: Int) {
        items.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        mAdapter.notifyItemRangeChanged(position, items.size - position)
    }

    // Server-reported total, compared with items.size to decide when load-more stops.
    private var totalCount = 0
    // One-based; requestPage advances it before a load-more and the failure path steps it back.
    private var page = 1
    private val pageSize = 10

    private val items: ArrayList<SaferInfoPubDiscus> = ArrayList()

    // Ends any refresh as unsuccessful and marks load-more failed; for load-more it undoes
    // requestPage's page++ so the next scroll asks for the same page again.
    override fun onLoading(loadMore: Boolean) {
        refreshLayout.finishRefresh(false)
        mAdapter.loadMoreFail()

        if (loadMore) {
            page--
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first page is fetched lazily, only when the fragment is first initialised for
        // display.
        requestPage(false)
    }

    // A load-more appends to items, while a refresh replaces the whole list and ends the refresh
    // spinner as successful.
    override fun onDiscussLoaded(loadMore: Boolean, data: BaseResultItems<List<SaferInfoPubDiscus>>) {
        if (loadMore) {
            items.addAll(data.items)
            mAdapter.notifyDataSetChanged()
        } else {
            items.clear()
            refreshLayout?.finishRefresh(true)
            items.addAll(data.items)
            mAdapter.setNewData(items)
        }
        mAdapter.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 23 and pageSize 10, the third page brings items to 23, so load-more is
        // switched off.
        if (totalCount <= items.size) {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter holds the same items list, so every change to items appears only after a
        // notify call.
        mAdapter = PubDiscussAdapter(true, R.layout.item_safer_talk, items)
        rvList.layoutManager = LinearLayoutManager(context)


        mAdapter.bindToRecyclerView(rvList)
        mAdapter.setEmptyView(R.layout.empty_safer_list)

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                showMoreMenu(i)
            }

        }

        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                requestPage(true)
            }

        }, rvList)
        // Load-more is requested once the list scrolls within 5 rows of its end.
        mAdapter.setPreLoadNumber(5)

        refreshLayout.setOnRefreshListener { requestPage(false) }
    }

    // Menu indexes follow the list order: 0 edit, 1 view, 2 delete and 3 cancel, which has no
    // branch and only closes the menu.
    private fun showMoreMenu(position: Int) {
        val moreList: List<String> = arrayListOf(
            getString(R.string.edit), getString(R.string.see),
            getString(R.string.delete), getString(R.string.cancel)

        )


        PopMoreItem(context!!, moreList, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(pos: Int) {
                when (pos) {
                    0 -> {
                        // position was captured when the menu opened, and items[position] is read
                        // only when an option is chosen.
                        presenter?.loadTalkDetail(items[position].dcsId)
                    }
                    1 -> EventBus.post(
                        StartFragmentEvent(TalkDetailFragment.newInstance(items[position].dcsId))
                    )
                    2 -> CommomDialog(
                        this@MyTalkPublishFragment.context, getString(R.string.are_you_sure_delete),
                        object : CommomDialog.OnCloseListener {
                            override fun onClick(
                                dialog: Dialog?,
                                confirm: Boolean
                            ) {
                                if (confirm)
                                    presenter?.deleteTalk(items[position].dcsId, position)
                            }
                        })
                        .show()
                }

            }
        }
        ).showPopupWindow()
    }

    // A refresh resets page to 1 and a load-more advances it. The last argument is false while a
    // pull-to-refresh is already running.
    private fun requestPage(isLoadMore: Boolean) {
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        // The parent's uid fills the first or the second filter slot, the other one gets "0"
        if ((parentFragment as MyTalkFragment).isToPersonal) {
            presenter?.loadSaferTalks(
                isLoadMore, (parentFragment as MyTalkFragment).uid,
                "0", page.toString(), pageSize.toString(), refreshLayout.state !== RefreshState.Refreshing
            )
        } else {
            presenter?.loadSaferTalks(
                isLoadMore, "0",
                (parentFragment as MyTalkFragment).uid, page.toString(), pageSize.toString(),
                refreshLayout.state !== RefreshState.Refreshing
            )
        }
    }


    override fun createPresenter(): SaferTalkPresenter {
        return SaferTalkPresenter(context!!)
    }

    // Returns the live list rather than a copy, so a caller that changes it must notify the
    // adapter itself.
    fun getItems(): ArrayList<SaferInfoPubDiscus> {
        return items
    }

    companion object {
        @JvmStatic

        fun newInstance(): MyTalkPublishFragment {
            return MyTalkPublishFragment()
        }
    }
}
