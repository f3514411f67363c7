/*
 * Shows a paged list of recommended courses and opens a course's detail page when a row is tapped.
 * onViewCreated builds the adapter over courseList and subscribes to the event bus.
 * onActivityCreated then asks the presenter for page 1, after the view and adapter already exist.
 * The presenter answers through onCourseDetailLoaded, or through setLoading when a load-more page
 * fails. pageNum, courseList and totalCount are shared by these steps.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.list.contract.CourseDetailPresenter
import com.lorvovo.hsehome.list.contract.CourseDetailView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.home.presenter.CourseListPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_home_recommend_course.*

class RecommendCourseFragment : CourseDetailView() {

    //课程总数
    private var totalCount = 0

    //适配器
    private var adapter: CourseDetailAdapter? = null

    //类型
    private var categoryId = "0"

    //年级
    private var gradeId = "0"

    //年龄段
    private var ageId = "0"

    //排序类型
    private var sortType = "reco"

    //搜索关键字
    private var keyword = "0"

    //页码
    private var pageNum = 1

    //页容量
    private var pageSize = 10

    //课程列表
    private var courseList = ArrayList<CourseDetailBean>()

    private fun registerEventListener() {
        // Subscribes for every event type, so posts such as the StartFragmentEvent sent from this
        // fragment also arrive here; only an Int equal to 9005 triggers a reload.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {

            }


            override fun onEvent(t: Any?) {
                //收到刷新事件时回到顶部并重新加载
                if (t == 9005) {
                    rvList.scrollToPosition(0)
                    loadCourses(false)
                }
            }

        })
    }

    private fun initRecyclerView() {
        // The adapter wraps courseList itself, and the click handler reads courseList by adapter
        // position, so the list must always hold what the adapter shows, in the same order.
        adapter = CourseDetailAdapter(
            R.layout.item_course_classify_list,
            courseList
        )
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        adapter?.setEmptyView(R.layout.empty_course_list)
        //条目点击事件
        adapter?.setOnItemClickListener { _, _, position ->
            EventBus.post(
                StartFragmentEvent(
                    CourseDetailFragment.newInstance(
                        courseList[position].courseCode,
                        courseList[position].courseCoverFileUrl
                    )
                )
            )
        }
        adapter?.setOnLoadMoreListener({ loadCourses(true) }, rvList)
        // Asks for the next page shortly before the user reaches the end of the list.
        adapter?.preLoadNumber = 5
    }

    /**
     * 加载数据 是否是加载更多
     */
    private fun loadCourses(isLoading: Boolean) {
        // A refresh restarts at page 1 and load more moves to the next page. Nothing here checks
        // totalCount, so further load-more callbacks stop only when onCourseDetailLoaded calls
        // loadMoreEnd.
        if (!isLoading) {
            pageNum = 1
        } else {
            pageNum++
        }
        // categoryId, gradeId, ageId, sortType and keyword are never reassigned in this class, so
        // every request carries the same filters, with sortType "reco".
        presenter?.loadCourseDetail(
            isLoading, pageNum, pageSize,
            categoryId, gradeId, ageId, sortType, keyword
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadCourses(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        registerEventListener()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_recommend_course

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onCourseDetailLoaded(
        isLoading: Boolean,
        courses: BaseResultItems<List<CourseDetailBean>>?
    ) {
        // A null result keeps the current list; a failed load more steps the page back and lets
        // the footer retry.
        if (courses == null) {
            showResToast(R.string.data_is_wrong)
            setLoading(isLoading)
            return
        }
        // Load more appends to the shared list, while a refresh clears it and hands the same list
        // back with setNewData.
        if (isLoading) {
            courseList.addAll(courses.items)
            adapter?.notifyDataSetChanged()
        } else {
            courseList.clear()
            courseList.addAll(courses.items)
            adapter?.setNewData(courseList)
        }
        adapter?.loadMoreComplete()
        // With total_count 23 and pageSize 10, pages 1, 2 and 3 bring the list to 10, 20 and 23
        // rows. At 23, loadMoreEnd shows the end footer, so no page 4 is requested.
        totalCount = courses.total_count
        if (totalCount <= courseList.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun createPresenter(): CourseDetailPresenter = CourseListPresenter(context!!)

    // With true, this undoes the increment made by loadCourses(true), so the retry asks for the
    // same page. For example, pageNum 3 falls back to 2 and the next load more asks for 3 again.
    // With false it does nothing.
    override fun setLoading(requestMore: Boolean) {
        if (requestMore) {
            pageNum--
            adapter?.loadMoreFail()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): RecommendCourseFragment =
            RecommendCourseFragment()
    }

}
