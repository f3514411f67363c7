/*
 * Paged list of one course category for a company, chosen by the "pageType" argument. Type 1 shows
 * required courses in a two-column grid, and type 2 shows recommended courses in a vertical list.
 * onViewCreated builds only the matching adapter, then loadData(false, type) fetches page 1. Each
 * load-more trigger calls loadData(true, type), which advances pageIndex and asks the presenter
 * for the next 10 items. Callbacks that use mAdapter serve type 1 and those that use
 * recommendAdapter serve type 2. The other lateinit adapter is never set, so reaching it throws
 * UninitializedPropertyAccessException. Success callbacks append the page and end paging at
 * total_count; failure callbacks step pageIndex back and mark the load as failed.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import com.lorvovo.hsehome.toast.dpToPxInt
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.helper.GridSpacingItemDecoration
import com.lorvovo.hsehome.mvp.contract.CourseCollectBaseFragment
import com.lorvovo.hsehome.mvp.contract.CourseCollectPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseCardAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.RecommendCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import kotlinx.android.synthetic.main.fragment_huangpu_courselist.*
import org.jetbrains.anko.support.v4.withArguments

class SafetyCourseListFragment : CourseCollectBaseFragment() {
    /**
     * Holds the total_count from the most recent success callback. It is compared with the list
     * size to decide when paging ends.
     */
    private var totalCount: Int = 0
    /**
     * These lists back the adapters and only grow, so each new page is appended after the earlier
     * ones.
     */
    private val requiredItems = ArrayList<UPurViewItem>()
    private val pushItems = ArrayList<CourseDetailBean>()
    private lateinit var mAdapter: CourseCardAdapter
    private lateinit var recommendAdapter: RecommendCourseAdapter

    override fun getLayoutId(): Int = R.layout.fragment_huangpu_courselist

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        // 1 sets up the required-course grid (mAdapter) and 2 the recommended list (recommendAdapter).
        // Any other value sets up neither adapter.
        val pageType = arguments!!.getInt("pageType")
        when (pageType) {
            //required courses
            1 -> {
                params = getString(R.string.must_learn_course)
                centerTitle.text = params
                val decoration: GridSpacingItemDecoration
                rvCourse.layoutManager = GridLayoutManager(context!!, 2)
                // The grid gets 14dp of padding at left and right and 11dp at top and bottom, and
                // the decoration adds 11dp of spacing between cells across its 2 columns.
                val paddingLR = dpToPxInt(14f)
                val paddingTB = dpToPxInt(11f)
                rvCourse.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
                decoration = GridSpacingItemDecoration(2, dpToPxInt(11f), false)
                rvCourse.addItemDecoration(decoration)
                val adapter = CourseCardAdapter(R.layout.item_huangpu_course, requiredItems)
                adapter.bindToRecyclerView(rvCourse)
                adapter.setEmptyView(R.layout.empty_safer_list)
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    start(CourseDetailFragment.newInstance(requiredItems[position].courseCode
                            , requiredItems[position].courseCoverFileUrl))
                }
                // With a preload number of 5, the next page is requested while a few items are
                // still below the visible area, not only at the very bottom.
                adapter.setOnLoadMoreListener({
                    loadData(true, 1)
                }, rvCourse)
                adapter.setPreLoadNumber(5)
                mAdapter = adapter
            }
            //recommend courses
            2 -> {
                params = getString(R.string.recommend_learn_course)
                centerTitle.text = params
                rvCourse.layoutManager = LinearLayoutManager(context)
                val pushAdapter = RecommendCourseAdapter(R.layout.item_huangpu_recommend_course, pushItems)
                pushAdapter.bindToRecyclerView(rvCourse)
                pushAdapter.setEmptyView(R.layout.empty_safer_list)
                pushAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    start(CourseDetailFragment.newInstance(pushItems[position].courseCode
                            , pushItems[position].courseCoverFileUrl))
                }
                pushAdapter.setOnLoadMoreListener({
                    loadData(true, 2)
                }, rvCourse)
                pushAdapter.setPreLoadNumber(5)
                recommendAdapter = pushAdapter
            }
        }
    }

    /**
     * pageIndex is shared by both types, which is safe only because one fragment instance uses a
     * single type.
     */
    private var pageIndex = 1
    private var pageSize = 10
    /**
     * A first load resets to page 1, while a load more first advances the index. For example,
     * after page 1 a scroll requests page 2, and if that fails the failure callback puts the index
     * back to 1.
     */
    private fun loadData(isLoadMore: Boolean, type: Int) {
        if (!isLoadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        when (type) {
            // Type 1 calls loadCollects and type 2 calls searchCollects; any other type sends no
            // request. The !! throws if the company id argument is missing.
            1 -> presenter!!.loadCollects(isLoadMore, pageIndex, pageSize, arguments?.getString("arg_company_id")!!)
            2 -> presenter!!.searchCollects(isLoadMore, pageIndex, pageSize, arguments?.getString("arg_company_id")!!)
        }

    }

    override fun createPresenter(): CourseCollectPresenter {
        return com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.SafetyClassCoursePresenter(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Any other pageType gets no adapter and no request, so the page stays blank apart from
        // its title bar.
        val pageType = arguments!!.getInt("pageType")
        when (pageType) {
            1 -> loadData(false, 1)
            2 -> loadData(false, 2)
        }
    }

    /**
     * Uses recommendAdapter, which initViews sets only for page type 2.
     */
    override fun showCollectList(isLoadMore: Boolean, collectList: BaseResultItems<List<CourseDetailBean>>) {
        // Appends even when isLoadMore is false; the first load relies on the list starting empty.
        pushItems.addAll(collectList.items)
        recommendAdapter.notifyDataSetChanged()
        recommendAdapter.loadMoreComplete()
        totalCount = collectList.total_count
        // For example, with a total_count of 23 and a page size of 10, the list holds 23 items
        // after the third page, and loadMoreEnd stops further requests.
        if (totalCount <= pushItems.size)
            recommendAdapter.loadMoreEnd()
    }

    /**
     * Type 2 failure: decrementing pageIndex makes the retry ask for the same page again, and the
     * index never drops below 1.
     */
    override fun onCollectStateChanged(isLoadMore: Boolean) {
        if (pageIndex > 1) {
            --pageIndex
        }
        recommendAdapter.loadMoreFail()
    }

    override fun onPurviewLoaded(isLoadMore: Boolean, resultItems: BaseResultItems<List<UPurViewItem>>) {
        requiredItems.addAll(resultItems.items)
        mAdapter.notifyDataSetChanged()
        mAdapter.loadMoreComplete()
        totalCount = resultItems.total_count
        if (totalCount <= requiredItems.size)
            mAdapter.loadMoreEnd()
    }

    /**
     * Type 1 failure, with the same page rollback as above but acting on mAdapter.
     */
    override fun onCollectChanged(isLoadMore: Boolean) {
        if (pageIndex > 1) {
            --pageIndex
        }
        mAdapter.loadMoreFail()
    }

    companion object {

        @JvmStatic
        fun newInstance(type: Int, companyId: String): SafetyCourseListFragment {
            val fragment = SafetyCourseListFragment()
            // Both arguments are needed: pageType selects the layout and which request is sent,
            // and arg_company_id is passed to every request.
            fragment.withArguments("pageType" to type, "arg_company_id" to companyId)
            return fragment
        }
    }
}
