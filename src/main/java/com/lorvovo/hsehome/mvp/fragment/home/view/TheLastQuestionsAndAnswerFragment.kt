/*
 * Shows a paged list of talk items in a RecyclerView, loaded through a TalkFocusPresenter and
 * refreshed by events from an app-wide EventBus. onViewCreated subscribes to events and builds the
 * adapter, the first load runs lazily in onLazyInitView, and later pages come from the adapter's
 * load-more callback. Results arrive in onTalkListLoaded or onRecommendUsersLoaded, which both
 * rewrite the shared items list the adapter displays. The latter also inserts a recommended-users
 * row whose user list onFocusChanged updates in place, while loadData and setLoading keep the page
 * counter in step with each request.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.home.adapter.TalkAndRecommendUserAdapter
import com.lorvovo.hsehome.mvp.fragment.home.presenter.TalkPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserData
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.list.contract.TalkFocusPresenter
import com.lorvovo.hsehome.list.contract.TalkFocusView
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_home_last_question_and_answer.*

class TheLastQuestionsAndAnswerFragment : TalkFocusView() {

    // The same list instance is handed to the adapter and mutated in place by every load callback;
    // only this fragment can reassign it.
    var items = arrayListOf<TalkListItemBean>()
        private set
    private var adapter: TalkAndRecommendUserAdapter? = null
    private var totalCount: Int = 0
    // Holds the inserted recommended-users row so onFocusChanged can edit its users; stays null
    // until onRecommendUsersLoaded sees a non-empty list.
    private var recommendItem: TalkListItemBean? = null
    // startId and endId are never changed here, so every loadTalks call passes "0" for both.
    private var startId = "0"
    private var endId = "0"
    // One-based page number, reset to 1 on refresh and incremented before each load-more request.
    private var page = 1
    private var pageSize = 10
    private val source = "app_index"
    private var type = 1

    private fun registerEvents() {
        EventBus.subscribe(
            EventMessage::class.java,
            compositeDisposable,
            object : EventBus.EventCallback<EventMessage> {
                override fun onEvent(eventMessage: EventMessage?) {
                    if (eventMessage == null) return
                    when (eventMessage.code) {
                        9006 -> {
                            // The cast throws ClassCastException if a 9006 message carries any
                            // value other than RecommendUserData.
                            val data = eventMessage.value as RecommendUserData
                            // The row position travels through the presenter back to
                            // onFocusChanged, which updates that same entry.
                            presenter?.changeFocus(data.position, data.id, "USER")
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                }
            })
        EventBus.subscribe(
            Any::class.java,
            compositeDisposable,
            object : EventBus.EventCallback<Any> {
                override fun onEvent(eventMessage: Any?) {
                    // Compared by equals against the boxed Int, so only an Int event equal to 9001
                    // scrolls to the top and refreshes with the loading indicator.
                    if (eventMessage == 9001) {
                        rvList.smoothScrollToPosition(0)
                        loadData(loadMore = false, loading = true)
                    }
                }

                override fun onError(throwable: Throwable?) {
                }
            })
    }

    private fun initAdapter() {
        adapter = TalkAndRecommendUserAdapter(
            R.layout.item_home_last_question_and_answer,
            items
        ).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            isFirstOnly(true)
            setEmptyView(R.layout.empty_question_list)
            setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick() && items[position].isRecommendUser != 2) {
                    EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(items[position].dcsId)))
                }
            }
            setOnLoadMoreListener({
                loadData(loadMore = true, loading = false)
            }, rvList)
            setPreLoadNumber(5)
        }
    }

    private fun loadData(loadMore: Boolean, loading: Boolean) {
        // Example: after two load-mores page is 3; a refresh sets it back to 1.
        if (!loadMore) {
            page = 1
        } else {
            page++
        }
        presenter?.loadTalks(loadMore, startId, endId, source, page, pageSize, type, loading)
    }

    override fun initViews(bundle: Bundle?) {
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        loadData(loadMore = false, loading = false)
    }

    override fun onTalkListLoaded(loadMore: Boolean, data: BaseResultItems<List<TalkListItemBean>>) {
        if (loadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Example: total_count 20 with 21 items in the list gives 20 <= 20, so further loading is
        // stopped.
        if (totalCount <= items.size - 1) {
            adapter?.loadMoreEnd()
        }
    }

    override fun setLoading(loadMore: Boolean) {
        EventBus.post(9007)
        if (loadMore) {
            // Undoes the increment from loadData so the next load-more asks for the same page
            // again.
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        initAdapter()
    }

    override fun onRecommendUsersLoaded(
        userData: BaseResultItems<List<RecommendUserBean>>,
        listData: BaseResultItems<List<TalkListItemBean>>
    ) {
        EventBus.post(9007)
        // Replaces the whole list, so any earlier recommended row is dropped before a new one is
        // built.
        items.clear()
        items.addAll(listData.items)
        // The recommended-users row is a copy of the first item flagged with isRecommendUser = 2
        recommendItem = items.firstOrNull()?.copy(isRecommendUser = 2, recommendUser = userData.items)
        // Example: with 10 items the row goes to index 5, after the fifth item; with 3 items it is
        // appended at index 3. An empty list gets no row because firstOrNull yields null.
        if (items.size > 5) {
            items.add(5, recommendItem!!)
        } else if (recommendItem != null) {
            items.add(items.size, recommendItem!!)
        }
        adapter?.setNewData(items)
        adapter?.loadMoreComplete()
        totalCount = listData.total_count
        // This check counts only the real list items, leaving out the recommended row.
        if (totalCount <= listData.items.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onFocusChanged(position: Int, type: Int, data: UpdateFocusStatusResult) {
        // Statistics are recorded only when focusStatus is nonzero.
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        if (data.focusStatus != 0) {
            // true 已关注
            recommendItem?.recommendUser!![position].focusStatus = 1
            adapter?.getRecommendAdapter()!!.notifyItemChanged(position)
        } else {
            recommendItem?.recommendUser!![position].focusStatus = 0
            adapter?.getRecommendAdapter()!!.notifyItemChanged(position)
        }
    }

    override fun createPresenter(): TalkFocusPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return TalkPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_last_question_and_answer
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment TheLastQuestionsAndAnswerFragment.
         */
        @JvmStatic
        fun newInstance(): TheLastQuestionsAndAnswerFragment {
            return TheLastQuestionsAndAnswerFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
