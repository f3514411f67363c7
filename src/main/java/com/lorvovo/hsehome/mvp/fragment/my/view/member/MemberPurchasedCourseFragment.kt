/*
 * Shows the member's purchased courses in a two-column paged grid, loading pages from the server
 * and opening a course detail screen when an item is tapped. onViewCreated builds the adapter and
 * requests the first page, and the adapter's load-more callback requests each later page. Every
 * successful response goes from fetchData into handleData, which appends to or replaces the items
 * list the adapter also reads. pageIndex is the only paging state: it is advanced before a
 * load-more request and stepped back on failure. A first-page response also posts the course total
 * on the EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.SpacingDecoration
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.MemberCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberAlreadyCourseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_member_purchased_course.*

class MemberPurchasedCourseFragment : BaseStatisticsFragment() {
    private val layoutId = R.layout.fragment_member_purchased_course
    private lateinit var adapter: MemberCourseAdapter

    private val items = ArrayList<MemberAlreadyCourseBean>()

    private var pageIndex = 1
    private var pageSize = 10

    // Reads the clicked bean from the adapter it was constructed with rather than the callback's
    // adapter argument, and opens CourseDetailFragment with its code and cover URL through a
    // StartFragmentEvent.
    private class CourseItemClickListener(private val courseAdapter: MemberCourseAdapter) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
            EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance((courseAdapter.data[i] as MemberAlreadyCourseBean).courseCode, (courseAdapter.data[i] as MemberAlreadyCourseBean).courseCoverFileUrl)))
        }
    }

    // Load-more appends and notifies only the new range, offset by the header count; e.g. one
    // header, 10 items held, 10 arrive gives start 1+20-10 = 11 and count 10. A first-page result
    // replaces items only when it is non-empty, so an empty response leaves the empty view
    // showing.
    private fun handleData(isLoadMore: Boolean, result: BaseResultItems<List<MemberAlreadyCourseBean>>) {
        if (isLoadMore) {
            items.addAll(result.items)
            adapter.notifyItemRangeInserted(adapter.headerLayoutCount + items.size - result.items.size, result.items.size)
            adapter.loadMoreComplete()
        } else {
            if (result.items.isNotEmpty()) {
                val head = UserUtils.getSessionInfo()
                val info = head?.userInfo?.member_info

                // Missing member info or duration becomes 0, which falls inside the ten-day window
                // below.
                val duration = info?.umpRestDuration?.toInt() ?: 0
                // Integer division by 86400 gives whole days: 900000 yields 10 and adds the
                // header, while 950400 yields 11 and does not. Only status "1" qualifies.
                if (info?.memStatus == "1" && duration / (3600 * 24) <= 10) {
                    val headerLayout = LayoutInflater.from(context!!).inflate(R.layout.include_member_course_head, null, false)
                    adapter.addHeaderView(headerLayout)
                }

                items.clear()
                items.addAll(result.items)
                adapter.setNewData(items)
            }
        }
        // Load-more is switched off once the loaded count reaches the server total, e.g. total 23
        // with 23 items after page 3.
        if (result.total_count <= items.size) {
            adapter.loadMoreEnd()
        }
    }

    private fun initAdapter() {
        // The adapter is built on the same items list that handleData changes, so both work on one
        // backing list.
        adapter = MemberCourseAdapter(R.layout.item_purchased_couse, items)

        rvPurchased.layoutManager = GridLayoutManager(context!!, 2)
        adapter.bindToRecyclerView(rvPurchased)

        // Empty-state view with its own message, shown by the adapter when it holds no data.
        val empty = LayoutInflater.from(context!!).inflate(R.layout.empty_member_list, null, false)
        val tvDes: TextView = empty.findViewById(R.id.tvDes)
        tvDes.text = "当前未使用会员权益购买课程，快去学习吧！"

        adapter.setEmptyView(empty)

        // 9 dp and 13 dp are converted to pixels for the grid spacing decoration.
        val spaceTop = dpToPxInt(9f)
        val spaceStart = dpToPxInt(13f)
        val decoration = SpacingDecoration(spaceTop, spaceStart)
        rvPurchased.addItemDecoration(decoration)
        adapter.onItemClickListener = (CourseItemClickListener(adapter))
        // Called when the grid is scrolled near its end; each call asks for the next page.
        adapter.setOnLoadMoreListener({
            requestPage(true)
        }, rvPurchased)

    }

    // A refresh always restarts at page 1. Load-more advances pageIndex before fetching, so
    // fetchData sends the page it should load.
    private fun requestPage(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        fetchData(isLoadMore)
    }

    private fun fetchData(isLoadMore: Boolean) {
        // Page number and size are sent as strings; both callbacks capture isLoadMore so the
        // result is routed to the matching branch.
        RetrofitApis.memberAlreadyCourse(pageIndex.toString(), pageSize.toString(), object :
            MyObserver<BaseResult<BaseResultItems<List<MemberAlreadyCourseBean>>>>(context!!, false) {
            override fun error(e: Throwable) {
                onLoadFailed(isLoadMore)
            }

            override fun next(result: BaseResult<BaseResultItems<List<MemberAlreadyCourseBean>>>) {
                // Only a zero result code counts as success; any other code is handled like a
                // network error, and its message is shown as a toast.
                if (result.codeIsZero()) {
                    if (!isLoadMore) {
                        // reports the total number of purchased courses
                        EventBus.post(EventMessage(14001, result.data.total_count))
                    }
                    handleData(isLoadMore, result.data)
                } else {
                    onLoadFailed(isLoadMore)
                    result.message.showToast()
                }
            }
        })
    }

    // Only load-more failures change state: pageIndex steps back so the next attempt repeats the
    // failed page (page 2 fails, index returns to 1, the next scroll asks for 2 again). A failed
    // first page leaves the list as it is.
    fun onLoadFailed(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex--
            adapter.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        // The first request follows initAdapter because handleData and onLoadFailed use the
        // lateinit adapter.
        requestPage(false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MemberPurchasedCourseFragment {
            return MemberPurchasedCourseFragment()
        }
    }
}
