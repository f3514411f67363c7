/*
 * Shows a list of search results inside a parent search screen, which is either a SearchFragment
 * or a LawSearchFragment. The parent runs the queries and pushes results back through
 * setSearchResult. This fragment asks the parent for new searches and for further pages. The items
 * list is shared with the adapter and is changed in place, so every click position indexes both.
 * Row clicks open detail screens by posting a StartFragmentEvent. Child clicks toggle follow
 * status through RetrofitApis and then refresh just that row.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.view.child

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawDetailFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawSearchFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.SearchAllAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchItem
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_search_list.*

class SearchAllFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}

    companion object {
        @JvmStatic
        fun newInstance(): SearchAllFragment {
            return SearchAllFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_search_list

    private var adapter: SearchAllAdapter? = null

    // The same instance is passed to the adapter, so any change here must be followed by a notify
    // call on the adapter.
    private val items: ArrayList<SearchItem> = arrayListOf()

    // The JvmName annotations rename the property accessors, because getPage() and setPage(Int)
    // below would otherwise clash with them on the JVM.
    @get:JvmName("pageValue") @set:JvmName("assignPage")
    var page = 1

    // This is the total hit count reported with the latest result. It is compared with items.size
    // to stop load-more.
    private var totalCount = 0

    // This holds the query of the last result delivered to setSearchResult, not of the last
    // request sent.
    private var searchStr = ""
    // One-shot flag that makes searchLawIfChanged run once even when the query is unchanged.
    private var forceSearch = false

    override fun initViews(savedInstanceState: Bundle?) {}

    // Does nothing when the string is empty or the parent is not a SearchFragment. Otherwise it
    // resets page to 1 and delegates to the parent's search.
    private fun searchInSearchFragment(s: String, isLoadMore: Boolean = false) {
        if (s.isNotEmpty() && parentFragment != null) {
            page = 1
            (parentFragment as? SearchFragment)?.run {
                search(false, s, isLoadMore)
            }
        }
    }

    // Because searchStr only updates when a result arrives, repeating a query that is still in
    // flight sends it again.
    fun searchIfChanged(mStr: String) {
        if (mStr.isNotEmpty() && mStr != searchStr) {
            searchInSearchFragment(mStr)
        }
    }

    // Unlike searchIfChanged, this accepts an empty query. The flag is cleared whenever this
    // branch runs, even if the parent is not a LawSearchFragment.
    fun searchLawIfChanged(mStr: String) {
        if (forceSearch || mStr != searchStr) {
            (parentFragment as? LawSearchFragment)?.performSearch(false, mStr, refreshOthers = false)
            forceSearch = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is set up here rather than in initViews, because the synthetic recyclerView
        // reference needs the created view.
        adapter = SearchAllAdapter(items).apply {
            recyclerView.layoutManager = LinearLayoutManager(_mActivity)
            // Change animations are disabled so that notifyItemChanged after a follow toggle
            // redraws the row without a cross-fade.
            recyclerView.itemAnimator.let {
                (it as SimpleItemAnimator).supportsChangeAnimations = false
            }
            bindToRecyclerView(recyclerView)
            setEmptyView(R.layout.empty_standard)
            // The only child click is the follow toggle, which is gated on login. The row's
            // objType is sent as the follow type.
            setOnItemChildClickListener { _, _, position ->
                if (UserUtils.checkLogin()) {
                    updateFocus(position, items[position].source.objType)
                }
            }
            // Rapid repeat taps are dropped so that one tap cannot push two detail screens.
            setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick()) {
                    val type = items[position].getItemType()
                    when {
                        type == SearchAllAdapter.productType -> EventBus.post(
                            StartFragmentEvent(
                                ProductDetailNewFragment.newInstance(
                                    items[position].source.id
                                )
                            )
                        )
                        type == SearchAllAdapter.talkType -> EventBus.post(
                            StartFragmentEvent(
                                TalkDetailFragment.newInstance(
                                    items[position].source.id
                                )
                            )
                        )
                        // The boolean sent to SaferInformationFragment is true only when objType
                        // is exactly "user", and false for anything else, including null.
                        type == SearchAllAdapter.saferType -> if (items[position].source.objType == "user") {
                            EventBus.post(StartFragmentEvent(
                                SaferInformationFragment.newInstance(
                                    items[position].source.objId,
                                    true
                                )
                            ))
                        } else {
                            EventBus.post(StartFragmentEvent(
                                SaferInformationFragment.newInstance(
                                    items[position].source.objId,
                                    false
                                )
                            ))
                        }
                        type == SearchAllAdapter.courseType -> {
                            val source = items[position].source
                            EventBus.post(StartFragmentEvent(
                                CourseDetailFragment.newInstance(
                                    source.courseCode,
                                    source.courseCoverFileUrl
                                )
                            ))
                        }
                        // Service listings open a contact dialog instead of a detail screen.
                        type == SearchAllAdapter.serviceListingType -> {
                            showContactDialog(data[position])
                        }
                        type == SearchAllAdapter.serviceDemandType -> {
                            EventBus.post(
                                StartFragmentEvent(
                                    ExplosionProofDemandInfoFragment.newInstance(
                                        items[position].source.serviceId
                                    )
                                )
                            )
                        }
                        type == SearchAllAdapter.lawType -> EventBus.post(
                            StartFragmentEvent(
                                LawDetailFragment.newInstance(
                                    items[position].source.id
                                )
                            )
                        )
                    }
                }
            }
            setOnLoadMoreListener { //如果不是包含在SearchFragment, 则是搜索法律法规的页面
                when (parentFragment) {
                    is SearchFragment -> if (searchStr.isNotEmpty()) {
                        (parentFragment as SearchFragment).search(true, searchStr)
                    }
                    is LawSearchFragment -> {
                        (parentFragment as LawSearchFragment).performSearch(true, searchStr)
                    }
                }
            }
            // Load-more fires while a few rows are still below the viewport, rather than at the
            // very last row.
            setPreLoadNumber(5)
        }
    }

    private fun showContactDialog(item: SearchItem) {
        CommomDialog(
            context,
            true,
            ContactDialogListener
        )
            .setContent(getString(R.string.dialog_get_business_information))
            .setTitle(getString(R.string.contact_information))
            .setContentGravity(Gravity.START)
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .show()
    }

    // A null type is sent as an empty string.
    private fun updateFocus(position: Int, type: String?) {
        val item = items[position]
        RetrofitApis.updateFocusStatus(
            item.source.objId, type ?: "",
            object : MyObserver<BaseResult<UpdateFocusStatusResult>>(context) {
                override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                    if (result.codeIsZero()) {
                        // The row is found again by identity because a new search may have
                        // replaced or shifted items while the request was pending. If the row is
                        // gone, the index is -1 and no row is touched.
                        val index = items.indexOfFirst { it === item }
                        if (index >= 0) {
                            applyFocusStatus(index, result.data)
                        }
                        UserUtils.refreshSessionInfo()
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {}
            })
    }

    private fun applyFocusStatus(position: Int, data: UpdateFocusStatusResult) {
        // A statistics event is logged only when the new status is nonzero. The write and the row
        // refresh happen in either case.
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        items[position].source.focusStatus = data.focusStatus
        adapter?.notifyItemChanged(position)
    }

    // The parent calls this with each response. The stored query is updated first so that
    // load-more reuses it.
    fun setSearchResult(isLoadMore: Boolean, data: SearchResultBean, searchStr: String) {
        this.searchStr = searchStr

        // A fresh search resets page to 1, replaces the list contents and scrolls back to the top.
        if (!isLoadMore) {
            page = 1
            items.clear()
            items.addAll(data.items)

            recyclerView?.scrollToPosition(0)
            adapter?.setNewData(items)
        } else {
            // Load-more appends to the end, so existing positions stay valid.
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        }
        adapter?.loadMoreComplete()
        totalCount = data.totalCount
        // For example, with totalCount 23, a first page of 20 leaves load-more enabled. Once the
        // next page brings items to 23, load-more is ended. An empty total of 0 ends it at once.
        if (totalCount <= items.size) {
            adapter?.loadMoreEnd()
        }
    }

    fun getPage() = page
    fun setPage(page: Int) {
        this.page = page
    }

    // When changePage is true, the page counter rolls back by one so that the next load-more asks
    // for the same page again.
    fun loadMoreFailed(changePage: Boolean) {
        if (changePage) {
            page--
        }
        adapter?.loadMoreFail()
    }

    // Arms the one-shot flag that searchLawIfChanged checks and clears.
    fun setForceSearch(force: Boolean) {
        this.forceSearch = force
    }

}
