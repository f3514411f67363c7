/*
 * Shows a paged feed of dynamic items in a RecyclerView and opens a detail screen for the tapped
 * item. Loading starts in onActivityCreated with page 1. Load-more requests from the adapter
 * advance the page, and the presenter answers through onSaferInfoLoaded, which replaces or extends
 * dynamicList, or through setLoading, which steps the page back. An EventBus value equal to 9004
 * triggers a scroll-to-top refresh, which waits in pendingRefresh until onSupportVisible if the
 * fragment is hidden. Each request sends user and company ids chosen by whether the session is in
 * personal mode.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.SaferDynamicAdapter
import com.lorvovo.hsehome.list.contract.SaferInfoPresenter
import com.lorvovo.hsehome.list.contract.SaferInfoView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.home.adapter.FocusDynamicAdapter
import com.lorvovo.hsehome.mvp.fragment.home.presenter.SaferInfoDynamicPresenter
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamic
import com.lorvovo.hsehome.mvp.fragment.subject.view.TopicDetailFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_home_focus_dynamic.*

class FocusDynamicFragment : SaferInfoView() {

    private val layout by lazy { R.layout.fragment_home_focus_dynamic }
    // Set when a refresh event arrives while hidden, and cleared again by scrollToTopAndRefresh.
    private var pendingRefresh = false
    private var adapter: FocusDynamicAdapter? = null
    // Page number of the latest request: reset to 1 on refresh and incremented on load more.
    private var page = 1
    private val pageSize = 10
    private val dataType = "1"
    private var dynamicList = arrayListOf<SaferInfoDynamic>()

    companion object {
        @JvmStatic
        fun newInstance() = FocusDynamicFragment()
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    // Personal mode sends the session's huid, and company mode sends "0"; the !! makes a missing
    // session or user id throw instead of sending null.
    private fun getUserIdText() =
        if (UserUtils.isPersonalMode()) UserUtils.getSessionInfo()?.userInfo?.huid!!.toString() else "0"

    // The mirror of getUserIdText: company mode sends companyId, personal mode sends "0", and it
    // has the same !! precondition.
    private fun getCompanyIdText() =
        if (UserUtils.isPersonalMode()) "0" else UserUtils.getSessionInfo()?.companyInfo?.companyId!!.toString()

    private fun observeRefreshEvent() {
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(o: Any?) {
                // Reload right away when visible, otherwise once the fragment is shown again
                if (o == 9004) {
                    if (isSupportVisible()) {
                        scrollToTopAndRefresh()
                    } else {
                        pendingRefresh = true
                    }
                }
            }

            override fun onError(e: Throwable?) {}
        })
    }

    private fun setupRecyclerView() {
        adapter =
            FocusDynamicAdapter(R.layout.item_home_focus_dynamic, dynamicList).apply {
                rvDynamic.layoutManager = LinearLayoutManager(context)
                bindToRecyclerView(rvDynamic)
                setEmptyView(R.layout.empty_dynamic_list, rvDynamic)
                setOnLoadMoreListener({ loadDynamicPage(true) }, rvDynamic)
                setPreLoadNumber(5)
                // The item's type string is parsed with toInt(), so a non-numeric type throws, and
                // a type matching no branch does nothing. Both product types and footerType open
                // the product detail, the three talk types open the talk detail, and headerType
                // opens the topic detail, each with the item's objectId.
                setOnItemClickListener { adapter, view, position ->
                    when (dynamicList[position].type.toInt()) {
                        SaferDynamicAdapter.pubProductType -> {
                            EventBus.post(
                                StartFragmentEvent(
                                    ProductDetailNewFragment.newInstance(
                                        dynamicList[position].objectId
                                    )
                                )
                            )
                        }
                        SaferDynamicAdapter.commentProductType -> {
                            EventBus.post(
                                StartFragmentEvent(
                                    ProductDetailNewFragment.newInstance(dynamicList[position].objectId)
                                )
                            )
                        }
                        SaferDynamicAdapter.pubTalkType, SaferDynamicAdapter.commentTalkType, SaferDynamicAdapter.likeCommentTalkType -> {
                            EventBus.post(
                                StartFragmentEvent(
                                    TalkDetailFragment.newInstance(
                                        dynamicList[position].objectId
                                    )
                                )
                            )
                        }
                        SaferDynamicAdapter.headerType -> {
                            EventBus.post(
                                StartFragmentEvent(
                                    TopicDetailFragment.newInstance(dynamicList[position].objectId)
                                )
                            )
                        }
                        SaferDynamicAdapter.footerType ->{
                            EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(dynamicList[position].objectId)))
                        }

                    }
                }
            }
    }

    // Example: after pages 1 and 2, a load more requests page 3, and a refresh requests page 1
    // again. Numbers are sent as strings with pageSize 10 and dataType "1"; nothing is sent while
    // presenter is null.
    private fun loadDynamicPage(loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        } else {
            page++
        }
        presenter?.loadSaferInfo(
            loadMore,
            getUserIdText(),
            getCompanyIdText(),
            page.toString(),
            pageSize.toString(),
            dataType
        )
    }

    private fun scrollToTopAndRefresh() {
        rvDynamic.smoothScrollToPosition(0)
        loadDynamicPage(false)
        // Cleared here so that onSupportVisible does not repeat a refresh that has already run.
        pendingRefresh = false
    }

    // A refresh replaces the rows and a load more appends them. An empty result, e.g. page 4
    // returning 0 items, calls loadMoreEnd; any non-empty page calls loadMoreComplete, even one
    // shorter than pageSize.
    override fun onSaferInfoLoaded(loadMore: Boolean, data: List<SaferInfoDynamic>) {
        if (!loadMore) {
            dynamicList.clear()
        }
        dynamicList.addAll(data)
        adapter?.notifyDataSetChanged()
        if (data.isNotEmpty()) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the adapter already exists when the first page arrives.
        loadDynamicPage(false)
    }

    // With active true, page steps back by one and the adapter shows its load-more failure; e.g. a
    // failed request for page 3 leaves page at 2, so the next load more asks for 3 again.
    override fun setLoading(active: Boolean) {
        if (active) {
            page -= 1
            adapter?.loadMoreFail()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (pendingRefresh) {
            scrollToTopAndRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeRefreshEvent()
    }

    // context!! requires the fragment to be attached when the presenter is created.
    override fun createPresenter(): SaferInfoPresenter = SaferInfoDynamicPresenter(context!!)

    // Returns the same list instance the fragment clears and appends to.
    fun getDynamicList() = dynamicList

    override fun getLayoutId(): Int = layout

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
