/*
 * Shows a paged, pull-to-refresh list of discussion entries for the uid held by the parent
 * MyTalkFragment, and lets the user open or delete an entry from a popup menu. loadPage sets the
 * page number and asks the presenter for data. The presenter answers through onDiscussLoaded,
 * onLoading or onPageChanged. discussList is the same list the adapter shows, so those callbacks
 * change it in place and then notify the adapter. mAdapter is created in onViewCreated, and every
 * callback that uses it has to run after that.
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
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.safer.SaferCaYuView
import com.lorvovo.hsehome.adapter.SaferDiscussAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.discuss.SaferCommentPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_talk_takepartin.*

class MyTalkCaYuFragment : MvpFragment<SaferCaYuView, SaferCommentPresenter>(), SaferCaYuView {

    private lateinit var mAdapter: SaferDiscussAdapter

    // The 1-based page that was last requested. loadPage resets it to 1 or increments it, and
    // onLoading rolls an increment back.
    private var page = 1
    private val pageSize = 10
    // Holds the server's total_count. Once discussList holds at least this many entries, load-more
    // is ended.
    private var totalCount: Int = 0
    // This instance is passed to the adapter and to setNewData, so its rows are what the list
    // shows.
    val discussList = ArrayList<SaferInfoCaYuDiscus>()

    companion object {
        @JvmStatic
        fun newInstance() = MyTalkCaYuFragment()
    }

    // position is the row that was tapped. Index 0 opens the detail page through a
    // StartFragmentEvent, and index 1 deletes after a permission check and a confirmation. Index 2
    // (cancel) matches no branch, so it only closes the popup.
    private fun showItemMenu(position: Int) {
        val labels = arrayListOf(
            getString(R.string.see),
            getString(R.string.delete),
            getString(R.string.cancel)
        )
        PopMoreItem(context!!, labels, object : PopMoreItem.OnPopItemClickListener {

            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        EventBus.post(
                            StartFragmentEvent(
                                TalkDetailFragment.newInstance(
                                    discussList[position].discuss.dcsId
                                )
                            )
                        )
                    }
                    1 -> {
                        // A null permission object or a null flag counts as 0, so either one
                        // blocks the delete and only shows a toast.
                        if ((UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS ?: 0) <= 0) {
                            showMessageToast()
                            return
                        }

                        CommomDialog(
                            context,
                            getString(R.string.are_you_sure_delete),
                            object : CommomDialog.OnCloseListener {
                                override fun onClick(
                                    dialog: Dialog?,
                                    confirm: Boolean
                                ) {
                                    if (confirm) {
                                        // The row position is passed along with the post id, and
                                        // onPageChanged takes a position and removes that row.
                                        presenter?.deleteComment(
                                            "discuss",
                                            discussList[position].pstId,
                                            "0",
                                            position
                                        )
                                    }
                                }

                            }
                        ).show()
                    }
                }
            }
        }).showPopupWindow()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_talk_takepartin

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): SaferCommentPresenter {
        return SaferCommentPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    // isAdd true fetches the next page, and false restarts from page 1. The last argument is false
    // while a pull-to-refresh is in progress.
    private fun loadPage(isAdd: Boolean) {
        if (isAdd) {
            this.page++
        } else {
            this.page = 1
        }

        // This fragment must be hosted as a child of MyTalkFragment, otherwise this cast throws.
        val fragment = parentFragment as MyTalkFragment
        // The parent's uid goes into the first or second id slot depending on the view mode
        if (fragment.isToPersonal) {
            presenter?.loadSaferComments(
                isAdd,
                "0",
                fragment.uid,
                page.toString(),
                pageSize.toString(),
                refreshLayout.state != RefreshState.Refreshing
            )
        } else {
            presenter?.loadSaferComments(
                isAdd,
                fragment.uid,
                "0",
                page.toString(),
                pageSize.toString(),
                refreshLayout.state != RefreshState.Refreshing
            )
        }
    }

    // A refresh replaces the list and an append extends it. For example, with total_count 23 and
    // 10 rows per page, page 3 brings the list size to 23, and 23 <= 23 ends load-more.
    override fun onDiscussLoaded(isAdd: Boolean, result: BaseResultItems<List<SaferInfoCaYuDiscus>>) {
        if (isAdd) {
            discussList.addAll(result.items)
            mAdapter.notifyDataSetChanged()
        } else {
            discussList.clear()
            refreshLayout?.finishRefresh(true)
            discussList.addAll(result.items)
            mAdapter.setNewData(discussList)
        }
        mAdapter.loadMoreComplete()
        totalCount = result.total_count

        if (totalCount <= discussList.size) {
            mAdapter.loadMoreEnd()
        }
    }

    // Marks both the refresh and the load-more as failed. For an append, page goes back one step,
    // for example from 3 to 2, so the next load-more asks for page 3 again.
    override fun onLoading(isAdd: Boolean) {
        refreshLayout.finishRefresh(false)
        mAdapter.loadMoreFail()
        if (isAdd) {
            page--
        }
    }

    // Removes the row and then rebinds the rows after it so their positions stay current. For
    // example, removing position 3 from 10 rows leaves 9, and 6 rows from position 3 are rebound.
    override fun onPageChanged(position: Int) {
        discussList.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        mAdapter.notifyItemRangeChanged(
            position,
            discussList.size - position
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the adapter to rvList, shows an empty view when there is no data, and loads the
        // next page when the list nears its end.
        mAdapter = SaferDiscussAdapter(true, R.layout.item_safer_talk, discussList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_safer_list)

            onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    showItemMenu(position)
                }

            setOnLoadMoreListener({
                loadPage(true)
            }, rvList)

            // Load-more fires when the list is 5 items from its end.
            setPreLoadNumber(5)
        }

        // A pull-to-refresh reloads from page 1.
        refreshLayout.setOnRefreshListener { loadPage(false) }
    }

}
