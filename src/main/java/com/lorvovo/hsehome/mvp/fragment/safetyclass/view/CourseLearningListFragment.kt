/*
 * Shows the user's learning courses as a paged list in a RecyclerView. loadData picks the page
 * number and asks the presenter for that page. The presenter answers through showLearningCourses,
 * which either replaces or appends to mData, or through setLoading, which rolls back the page
 * after a failed load-more. The item click handlers read courses from mData and open detail or
 * study screens through EventBus and PurviewPresenter.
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
import com.lorvovo.hsehome.mvp.contract.CourseExercisePresenter
import com.lorvovo.hsehome.mvp.contract.LearningCourseView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.MyStudyClassAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.LearningCoursePresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_course_list.*

class CourseLearningListFragment : LearningCourseView() {
    private val layout by lazy { R.layout.fragment_my_course_list }
    // Page numbers start at 1. Load-more increments this before the request, and setLoading
    // decrements it on failure, so the same page is requested again on the next attempt.
    private var pageIndex = 1
    private var pageSize = 10
    // This is the same list instance the adapter displays. Click positions index into it directly,
    // so it must stay in step with the adapter's contents.
    private var mData = ArrayList<MultiItemEntity>()  // 数据列表
    private var adapter: MyStudyClassAdapter? = null  //适配器
    private var totalCount = 0

    companion object Factory{
        @JvmStatic
        fun create() = CourseLearningListFragment()
    }

    override fun createPresenter(): CourseExercisePresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return LearningCoursePresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MyStudyClassAdapter(mData)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)

        adapter!!.emptyView = setEmptyView()
        // Every entry is expected to be a LearningCourse, because both click handlers cast
        // mData[position] to that type.
        adapter!!.setOnItemClickListener { _, _, position ->
            if(!ClickUtils.isFastClick()){
                val data = mData[position] as LearningCourse
                EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(data.courseCode,data.courseCoverFileUrl)))
            }

        }
        // Load-more is triggered when five items remain below the visible area.
        adapter!!.setPreLoadNumber(5)
        adapter!!.setOnLoadMoreListener({loadData(true)},rvList)
        adapter!!.setOnItemChildClickListener { adapter, view1, position ->
            if(!ClickUtils.isFastClick()){
                val data   = mData[position] as LearningCourse
                // Both arguments are built from the same course. courseCode and mlcPrivFrom go
                // into each of them.
                PurviewPresenter(context).openStudy(CoursePurviewInfo(data.courseCode,mlcLearnMode = data.mlcLearnMode,
                    mlcStatus=data.mlcStatus,showRestartBtn = data.showRestartBtn,mlcId = data.mlcId,mlcPrivId = data.mlcPrivId,mlcPrivFrom = data.mlcPrivFrom),
                    UPurViewItem(data.courseCode,privFrom = data.mlcPrivFrom,uliId = data.uliId))
            }
        }
    }

    private fun setEmptyView(): View {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.empty_standard_with_button, null, false)
        val tvStatus =
            rootView.findViewById<View>(R.id.tvStatus) as TextView
        val tvGo =
            rootView.findViewById<View>(R.id.tvGo) as SuperTextView
        tvStatus.text = "安全学习无止境，随时获得新知识"
        tvGo.text = "去看看安全课堂"
        tvGo.setOnClick(){
            EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("")))

        }
        tvGo.visibility = View.VISIBLE
        return rootView
    }

    // For example, after pages 1 and 2, loadData(true) sets pageIndex to 3 and requests page "3"
    // with size "10". A refresh instead scrolls to the top and restarts at page 1.
    fun loadData(isLoadMore:Boolean){
        if(!isLoadMore){
            rvList?.smoothScrollToPosition(0)
            pageIndex = 1
        }else{
            pageIndex++
        }
        presenter?.loadExercise(isLoadMore,pageIndex.toString(),pageSize.toString())
    }

    override fun showLearningCourses(isLoadMore: Boolean, data: BaseResultItems<List<LearningCourse>>) {
        if (adapter != null) {
            // A fresh empty view is inflated on every result, replacing the previous one.
            adapter!!.emptyView = setEmptyView()
        }

        if (isLoadMore) {
            mData.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1 //清空页码，每次重新加载数据
            mData.clear()
            mData.addAll(data.items)
            adapter?.setNewData(mData)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // For example, with total_count 23, three pages fill mData with 23 items, so loadMoreEnd
        // stops any further requests.
        if (totalCount <= mData.size) {
            adapter?.loadMoreEnd()
        }
    }

    // A failed first-page load changes nothing here. Only load-more failures undo the page
    // increment.
    override fun setLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
