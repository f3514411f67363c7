/*
 * Shows a paged list of posts waiting for an answer and opens a post's detail page when it is
 * tapped. setupViews binds PostListAdapter to waitItems, onLazyInitView asks the presenter for
 * page 1, and load-more asks for later pages. The presenter answers through onTalkListResult or
 * setLoading.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.home.adapter.PostListAdapter
import com.lorvovo.hsehome.mvp.fragment.home.presenter.WaitAnswerPresenter
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.list.contract.TalkListCallback
import kotlinx.android.synthetic.main.fragment_home_wait_answer.*

class WaitAnswerFragment : MvpBackFragment<TalkListCallback, WaitAnswerPresenter>(),TalkListCallback {
    override fun createPresenter(): WaitAnswerPresenter {
        return WaitAnswerPresenter(context!!)
    }

    // A first-page result replaces waitItems and a load-more result appends to it. Once
    // total_count is no larger than the loaded count the footer shows its end state, so for
    // example 15 posts end after the second page of 10.
    override fun onTalkListResult(
        isLoadMore: Boolean,
        result: BaseResultItems<List<TalkListItemBean>>
    ) {
        if (!isLoadMore) {
            waitItems.clear()
        }
        waitItems.addAll(result.items)
        total = result.total_count
        waitAdapter?.notifyDataSetChanged()
        waitAdapter?.loadMoreComplete()
        if (total <= waitItems.size) {
            waitAdapter?.loadMoreEnd()
        }

    }



    override fun getLayoutId(): Int =
        R.layout.fragment_home_wait_answer


    private var waitAdapter: PostListAdapter? = null


    // Declared val and filled in place, so the adapter built in setupViews keeps reading this same
    // list.
    private val waitItems = ArrayList<TalkListItemBean>()

    private var page = 1
    private var pageSize = 10
    // Stays at -1 until the first result arrives.
    private var total = -1

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    // Marks the load-more attempt as failed, and for a load-more steps page back so that the next
    // attempt asks for the same page again.
    override fun setLoading(isLoadMore: Boolean) {
        waitAdapter?.loadMoreFail()
        if (isLoadMore) {
            page--
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadPage(isLoadMore: Boolean) {
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        presenter?.loadWaitAnswerList(isLoadMore, page.toString(), pageSize.toString())

    }


    private fun setupViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.wait_answer)
        waitAdapter = PostListAdapter(R.layout.item_home_wait_answer, waitItems)
        waitAdapter!!.apply {
            openLoadAnimation(BaseQuickAdapter.SCALEIN)
            rvWait.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvWait)
            setEmptyView(R.layout.empty_safer_list)
            setPreLoadNumber(5)
            setOnLoadMoreListener({
                loadPage(true)
            }, rvWait)
            // The position indexes waitItems, the list the adapter holds, and the post's dcsId
            // opens its detail fragment.
            setOnItemClickListener { adapter, view, position ->
                start(TalkDetailFragment.newInstance(waitItems[position].dcsId))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): WaitAnswerFragment {
            return WaitAnswerFragment()
        }
    }
}
