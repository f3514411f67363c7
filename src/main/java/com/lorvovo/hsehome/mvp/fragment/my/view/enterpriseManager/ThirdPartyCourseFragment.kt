/*
 * Shows the third-party courses in a list, with a label giving the total count. onViewCreated sets
 * up the adapter, and onActivityCreated then starts a single request whose result replaces the
 * list. courseList is the adapter's backing list, so refreshing the adapter after changing
 * courseList updates the screen. Tapping an item or the select label posts a StartFragmentEvent on
 * EventBus, which opens the course detail page or the course category list.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ThirdPartyCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseClassifyListFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_third_party_course.*

class ThirdPartyCourseFragment : BaseStatisticsFragment() {

    companion object {
        fun newInstance(): ThirdPartyCourseFragment {
            return ThirdPartyCourseFragment()
        }
    }

    // The adapter is built on this same list instance, so its contents must be changed in place
    // rather than reassigned.
    private val courseList = mutableListOf<PurchaseCourseItemBean>()
    private lateinit var adapter: ThirdPartyCourseAdapter

    private fun handleCourseResult(
            isLoadMore: Boolean,
            dataItems: BaseResultItems<List<PurchaseCourseItemBean>>
    ) {
        // Only a fresh load replaces the contents; the clear comes first so repeated loads never
        // leave duplicate rows.
        if (!isLoadMore) {
            courseList.clear()
            courseList.addAll(dataItems.items)
            adapter.notifyDataSetChanged()
        }
        // Sets the footer state from the server's total. For example, 10 shown of a total_count of
        // 25 gives loadMoreComplete, and 25 of 25 gives loadMoreEnd.
        if (courseList.size < dataItems.total_count) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }

        // The label shows the server's total_count, which can differ from the number of rows
        // currently listed.
        tvSelectCourseNum.text = getString(R.string.third_party_course_, dataItems.total_count.toString())
    }

    private fun showLoadMoreFailed() {
        adapter.loadMoreFail()
    }

    private fun initRecyclerView() {
        tvSelectCourse.setOnClickListener(SelectCourseClickListener)

        // The adapter must exist before loadCourseList runs, because handleCourseResult and
        // showLoadMoreFailed both use this lateinit field.
        adapter = ThirdPartyCourseAdapter(R.layout.item_third_party_course, courseList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)

        @SuppressLint("InflateParams")
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.empty_already_course_package, null, false)
        val tvEmptyCourse = emptyView.findViewById<TextView>(R.id.tvEmptyCourse)
        tvEmptyCourse.text = ""
        adapter.emptyView = emptyView
        // Passes the fragment's own adapter so the listener reads beans from its data.
        adapter.setOnItemClickListener(CourseItemClickListener(adapter))
    }

    private class CourseItemClickListener(private val courseAdapter: ThirdPartyCourseAdapter) :
            BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            // The position indexes the adapter's data list, which is courseList.
            val bean = courseAdapter.data[position]
            EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(bean.courseCode, bean.courseCoverFileUrl)))
        }
    }

    /**
     * 选择课程
     */
    private object SelectCourseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("")))
        }
    }

    /**
     * 调用接口获取课程
     */
    private fun loadCourseList() {
        // With page and perPage both null, one request supplies the whole list.
        RetrofitApis.thirdPartyCourseList(
            page = null, perPage = null, observer = object : MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>(
                context!!,
                true
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>) {
                    // A non-zero result code is handled the same way as a network error: the
                    // footer is marked as failed and the list is left as it was.
                    if (result.codeIsZero()) {
                        handleCourseResult(false, result.data)
                    } else {
                        showLoadMoreFailed()
                    }
                }

                override fun error(e: Throwable) {
                    showLoadMoreFailed()
                }
            }
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so rvList and the adapter already exist.
        loadCourseList()
        scrollView?.scrollTo(0, 0)
    }

    override fun getLayoutId() = R.layout.fragment_third_party_course

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

}
