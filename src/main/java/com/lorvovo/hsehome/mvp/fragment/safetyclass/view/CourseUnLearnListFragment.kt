/*
 * Shows a paged list of the user's not-yet-learned courses, fed by UnLearnCoursePresenter through
 * the PurView callbacks. loadData sets the page number and asks the presenter for it;
 * showPurViewItems either replaces or appends the results in the shared items list and tells the
 * adapter whether more pages remain, while setLoading rolls the page back for a load-more. Tapping
 * a row opens course details via an event, and tapping a child view starts study and reloads the
 * first page when that succeeds.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.contract.PurView
import com.lorvovo.hsehome.mvp.contract.PurViewPresenter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.MyStudyClassAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.UnLearnCoursePresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_course_list.*
import kotlin.jvm.JvmStatic

class CourseUnLearnListFragment : PurView() {

    private val layout by lazy { R.layout.fragment_my_course_list }

    override fun getLayoutId() = layout

    /**
     * Total reported by the server; paging stops once the loaded items reach it.
     */
    private var totalCount = 0

    private var adapter: MyStudyClassAdapter? = null
    /**
     * One-based page index; loadData raises it before a load-more request and setLoading lowers it
     * again, so a retry asks for the same page.
     */
    private var page = 1
    private var pageSize = 10

    override fun createPresenter(): PurViewPresenter = UnLearnCoursePresenter(context!!)
    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Only load-more calls are rolled back; a refresh leaves page at 1.
     */
    override fun setLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            page -= 1
            adapter?.loadMoreFail()
        }
    }

    /**
     * The same list instance is handed to the adapter and indexed by the click handlers, so
     * positions in the adapter match positions here.
     */
    private var items: ArrayList<MultiItemEntity> = ArrayList()

    /**
     * Refresh clears and refills the list and resets page; load-more appends. Example with
     * total_count 23 and pageSize 10: after the third page items holds 23, 23 <= 23, so
     * loadMoreEnd stops further requests.
     */
    override fun showPurViewItems(isLoadMore: Boolean, data: BaseResultItems<List<UPurViewItem>>) {
        if (isLoadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            page = 1
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()

        totalCount = data.total_count
        if (totalCount <= items.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = MyStudyClassAdapter(items)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)
        adapter.emptyView = LayoutInflater.from(context).inflate(R.layout.empty_standard_with_button, null, false).apply {
            findViewById<TextView>(R.id.tvDes).text = "暂无未学习课程"
        }
        adapter.setOnItemClickListener { _, _, pos ->
            if (!ClickUtils.isFastClick()) {
                // The cast holds because showPurViewItems only ever adds UPurViewItem entries.
                val item = items[pos] as UPurViewItem
                EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(item.courseCode, item.courseCoverFileUrl)))
            }
        }
        adapter.emptyView = createEmptyView()
        // Load-more triggers when five rows remain below the visible end.
        adapter.setPreLoadNumber(5)
        adapter.setOnLoadMoreListener({
            loadData(true)
        }, rvList)
        adapter.setOnItemChildClickListener { _, _, pos ->
            if (!ClickUtils.isFastClick()) {
                // A new PurviewPresenter per click; on successful study recording the list reloads
                // from page 1, and failures are ignored.
                val presenter = PurviewPresenter(context)
                presenter.startStudy(items[pos] as UPurViewItem)
                presenter.setListener(object : PurviewPresenter.PurviewListener {
                    override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                        loadData(false)
                    }

                    override fun onCreateFail(errorCode: String?, msg: String?) {

                    }
                })
            }
        }
        this.adapter = adapter
    }

    /**
     * Refresh scrolls to the top and requests page 1; load-more requests the next page. Both
     * values are sent as strings.
     */
    fun loadData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            rvList?.smoothScrollToPosition(0)
            page = 1
        } else {
            page += 1
        }

        presenter?.loadPurView(isLoadMore, page.toString(), pageSize.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty state with a button that opens the course category list, passing an empty string.
     */
    private fun createEmptyView(): View {
        val emptyBg = LayoutInflater.from(context).inflate(R.layout.empty_standard_with_button, null, false)
        val emptyContent = emptyBg.findViewById<TextView>(R.id.tvDes)
        val tvGo = emptyBg.findViewById<SuperTextView>(R.id.tvGo)
        emptyContent.text = "安全学习无止境，随时获得新知识"
        tvGo.text = "去看看安全课堂"
        tvGo.setOnClick {
            EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("")))
        }
        tvGo.visibility = View.VISIBLE
        return emptyBg
    }

    companion object {
        @JvmStatic
        fun newInstance(): CourseUnLearnListFragment = CourseUnLearnListFragment()
    }
}
