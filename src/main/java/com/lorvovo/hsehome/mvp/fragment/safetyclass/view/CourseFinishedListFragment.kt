/*
 * Shows a paged list of finished courses in a RecyclerView, loading pages through the presenter
 * and then adding them to the list or replacing it. requestPage moves pageIndex up by one for
 * load-more, or back to 1 for a refresh, and asks the presenter for that page with a page size of
 * 10. The presenter answers through showFinishCourses, which changes dataList; the adapter holds
 * that same list. onViewCreated creates the adapter and wires its load-more listener back to
 * requestPage(true). Taps on a row or on its child views post events that open a detail screen or
 * a result screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.contract.FinishCourseBaseFragment
import com.lorvovo.hsehome.mvp.contract.FinishCoursePresenter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.MyStudyClassAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.FinishedCoursePresenter
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_course_list.*

class CourseFinishedListFragment :
    FinishCourseBaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = CourseFinishedListFragment()
    }

    private val layoutRes by lazy { R.layout.fragment_my_course_list }
    // The adapter is built on this same list, and both click handlers look up the tapped item in
    // it by position.
    private val dataList = ArrayList<MultiItemEntity>()
    //接口入参 第几页 每页记录数
    private var pageIndex = 1
    private var pageSize = 10
    // The total the server reports, checked against dataList.size to stop load-more.
    private var totalCount = 0

    private var adapter: MyStudyClassAdapter? = null

    // Load-more adds the page and redraws; a refresh resets pageIndex and replaces the contents.
    // Example: total_count 23 with pages of 10 gives 10, 20, then 23 items; 23 <= 23 calls
    // loadMoreEnd, so no fourth request is made.
    override fun showFinishCourses(isLoadMore: Boolean, data: BaseResultItems<List<FinishCourse>>) {
        if (isLoadMore) {
            dataList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            dataList.clear()
            dataList.addAll(data.items)
            adapter?.setNewData(dataList)
        }

        // The loading state is cleared first; if everything has arrived, it is then marked ended.
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        if (totalCount <= dataList.size) {
            adapter?.loadMoreEnd()
        }
    }

    // When the flag is true, pageIndex goes back by one and load-more is marked failed, so the
    // next load-more asks for the same page number again.
    override fun onFinishStateChanged(isSucceed: Boolean) {
        if (isSucceed) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MyStudyClassAdapter(dataList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            // 加载空view
            val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_standard_with_button,null,false)
            emptyView.findViewById<TextView>(R.id.tvDes).text = "暂无已学习课程"
            setEmptyView(emptyView)

            //点击
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    // Ignores repeated taps that ClickUtils treats as too fast, so one tap cannot
                    // open a screen twice.
                    if (ClickUtils.isFastClick()) return
                    // The cast works because only showFinishCourses fills dataList, and it adds
                    // only FinishCourse items.
                    val item = dataList[position] as FinishCourse
                    EventBus.post(StartFragmentEvent(
                        CourseDetailFragment.newInstance(item.courseCode,item.courseCoverFileUrl)))
                }
            })

            //上拉加载
            setPreLoadNumber(5)
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    //获取数据
                    requestPage(true)
                }
            }, rvList)
            // A tap on a child view opens the study result, keyed by courseCode, mlcId and
            // mlcPrivId.
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    if (ClickUtils.isFastClick()) return
                    val item = dataList[position] as FinishCourse
                    EventBus.post(StartFragmentEvent(
                        CourseStudyResultFragment.newInstance(item.courseCode,item.mlcId,item.mlcPrivId)))
                }
            })
        }
    }

    // Throws if the fragment is not attached to a context when the presenter is created.
    override fun createPresenter(): FinishCoursePresenter = FinishedCoursePresenter(context!!)

    override fun getLayoutId() = layoutRes

    override fun initData(savedInstanceState: Bundle?) {}

    // The page number changes before the request, so a failed load-more has to step it back to
    // stay in line.
    fun requestPage(isLoadMore :Boolean){
        if (isLoadMore){
            pageIndex++
        }else{
            // Uses a null-safe call because rvList may not be bound yet if a refresh is requested
            // before the view exists.
            rvList?.smoothScrollToPosition(0)
            pageIndex = 1
        }

        presenter?.loadFinishCourse(isLoadMore, pageIndex.toString(), pageSize.toString())
    }
}
