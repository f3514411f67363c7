/*
 * Shows a paged list of courses filtered by show type, industry id and classification id, fed by a
 * presenter that answers through onCoursesLoaded and showLoading. Pull-to-refresh calls
 * loadData(false) for page 1, and scrolling near the end calls loadData(true) for the next page.
 * The filter ids come from the fragment arguments when the view is created, and later from
 * EventBus messages with codes 15001 and 15002. Each change sets needRefresh, and onResume turns
 * that flag into an autoRefresh. pageNum is shared: loadData advances it before the request, and
 * the failure paths step it back.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.contract.CourseListView
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseListPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_classify_child.*
import org.jetbrains.anko.support.v4.withArguments

class CourseClassifyChildFragment : MvpFragment<CourseListView, CourseListPresenter>(),
        CourseListView {

    override fun getLayoutId() = R.layout.fragment_course_classify_child

    /**
     * Built in initList once the view exists, so it is null before onViewCreated; later calls use
     * ?. to tolerate that.
     */
    private var adapter: CourseDetailAdapter? = null
    /**
     * Set by onViewCreated and by any filter change, and read by onResume; only a successful load
     * in onCoursesLoaded clears it.
     */
    private var needRefresh: Boolean = false
    /**
     * Read from "arg_type"; the value "vip" and the value "discount_latest" each switch on a
     * display flag of the adapter.
     */
    private var showType: String = "all"
    private var industryId = "0"
    private var classificationId = "0"
    private var pageNum = 1
    private val pageSize = 10
    /**
     * The adapter is given this same list, and click positions index into it, so it is mutated in
     * place rather than replaced.
     */
    private var courseList: ArrayList<CourseDetailBean> = ArrayList()

    private fun subscribeEvents() {

        // The subscription is tied to the fragment's composite disposable; a value that is not a
        // String becomes "0".
        EventBus.subscribe(EventMessage::class.java, getCompositeDisposable(), object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(event: EventMessage?) {
                when (event?.code) {
                    15001 -> {
                        if (industryId != event.value) {
                            industryId = event.value as? String ?: "0"
                            needRefresh = true
                            Logger.d("mIdstId修改了${event.value}")
                        }
                    }
                    15002 -> {
                        if (classificationId != event.value) {
                            classificationId = event.value as? String ?: "0"
                            needRefresh = true
                            Logger.d("mClsId修改了${event.value}")
                        }
                    }
                }
            }

            override fun onError(e: Throwable?) {}
        })
    }

    private fun initList() {

        // With showType "vip" the adapter gets (true, false), and with "discount_latest" it gets
        // (false, true).
        adapter = CourseDetailAdapter(R.layout.item_course_classify_list, this.courseList,showType == "vip", showType=="discount_latest")
        rvCourse.layoutManager = LinearLayoutManager(context)
        rvCourse.setHasFixedSize(true)
        adapter!!.bindToRecyclerView(rvCourse)
        adapter!!.setEmptyView(R.layout.empty_safer_list, rvCourse)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(courseList[position].courseCode,courseList[position].courseCoverFileUrl)))
        }
        // With a preload number of 5, the next page is requested before the last row is reached.
        adapter!!.setOnLoadMoreListener({ loadData(true) }, rvCourse)
        adapter!!.setPreLoadNumber(5)
        adapter!!.setHeaderAndEmpty(true)


        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadData(false)
            }
        })

    }

    override fun createPresenter(): CourseListPresenter {
        return CourseListPresenter(context!!)
    }

    companion object {
        /**
         * A null classificationId is stored as null and read back as "0" in onViewCreated.
         */
        fun newInstance(showType: String, industryId: String, classificationId: String?) =
                CourseClassifyChildFragment().withArguments("arg_type" to showType, "arg_industry_id" to industryId, "arg_classification_id" to classificationId)
    }

    fun loadData(isLoadMore: Boolean) {
        // After pages 1 and 2 have loaded, a load-more requests page 3, while a refresh always
        // goes back to page 1.
        if (!isLoadMore) pageNum = 1 else pageNum++
        presenter?.loadCourseList(isLoadMore, pageNum, pageSize, showType, industryId, classificationId)
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)


        showType = arguments?.getString("arg_type") ?: "all"
        // Set unconditionally so the first onResume always loads, even when the argument ids equal
        // the defaults.
        needRefresh = true

        val industry = arguments?.getString("arg_industry_id") ?: "0"
        if (industryId != industry) {
            industryId = industry
            needRefresh = true
        }

        val classification = arguments?.getString("arg_classification_id") ?: "0"
        if (classificationId != classification) {
            classificationId = classification
            needRefresh = true
        }

        initList()

        subscribeEvents()

    }

    override fun showLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Stepping back lets the next load-more retry the same page; for example, a failed
            // page 3 leaves pageNum at 2.
            pageNum--
            adapter?.loadMoreFail()
        } else {
            refreshLayout?.finishRefresh(false)
        }
    }

    override fun onCoursesLoaded(isLoadMore: Boolean, items: BaseResultItems<List<CourseDetailBean>>?) {

        // The refresh spinner is stopped before the null check, so it also ends when the result is
        // null.
        if (!isLoadMore) {
            refreshLayout?.finishRefresh(true)
        }

        // A null result counts as a failure: a toast is shown, and a load-more is rolled back like
        // in showLoading.
        items ?: run {
            showResToast(R.string.data_is_wrong)
            if (isLoadMore) {
                pageNum--
                adapter?.loadMoreFail()
            }
            return
        }

        // A load-more appends to the list, while a refresh clears it first and hands the same list
        // back to the adapter.
        if (isLoadMore) {
            courseList.addAll(items.items)
            adapter?.notifyDataSetChanged()
        } else {
            courseList.clear()
            courseList.addAll(items.items)
            adapter?.setNewData(courseList)
        }

        adapter?.loadMoreComplete()

        // For example, with total_count 23, the third page brings the list to 23 items, so
        // load-more is switched off.
        if (items.total_count <= courseList.size) {
            adapter?.loadMoreEnd()
        }

        // Cleared only here, so a failed load leaves the flag set and the next onResume tries
        // again.
        needRefresh = false
    }

    /**
     * Reloads the list from page 1 with the current filter ids, as a pull-to-refresh does.
     */
    fun refreshData() {
        refreshLayout?.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
