/*
 * Shows a pageable list of courses where each row's button adds the course to a library or removes
 * it. newInstance stores type, industry id and classification id as arguments, and onViewCreated
 * copies them into fields. After that, EventBus codes 15001, 15002 and 15003 change the industry
 * id, the classification id or the keyword and reload page one. loadCourses sets the page number
 * and calls the presenter, and the CourseDetailView callbacks below fill the list, roll back a
 * failed page or flip one row's selected flag. Views are looked up through findCachedView and
 * cached until onDestroyView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CourseDetailView
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.PackageCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments

class EnterpriseCourseFragment : MvpFragment<CourseDetailView, CoursePresenter>(), CourseDetailView {

    override fun createPresenter(): CoursePresenter {
        return CoursePresenter(context!!)
    }

    companion object {
        /**
         * A missing or null argument, including a null clsId, is read back as "0" in
         * onViewCreated.
         */
        fun newInstance(showType: String = "all", industryId: String = "0", clsId: String? = "0"): EnterpriseCourseFragment {
            val fragment = EnterpriseCourseFragment()
            fragment.withArguments("arg_type" to showType, "arg_industry_id" to industryId, "arg_classification_id" to clsId)
            return fragment
        }
    }

    /**
     * type, mIdstId and mClsId are the filters sent with every loadCourses request, together with
     * keyWord.
     */
    private var type = "all"
    private var mIdstId = "0"
    private var mClsId = "0"

    /**
     * 1-based page number: raised before a load-more request and lowered again by
     * showCourseLoading(true), so a failed page is requested again next time.
     */
    private var mPageNum = 1
    private var mPageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_course_classify_child

    private var keyWord: String? = null

    private var adapter: PackageCourseAdapter? = null
    private var courses: ArrayList<CourseDetailBean> = ArrayList()

    /**
     * Page one is requested here and again in onResume, which also reloads it whenever the
     * fragment resumes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadCourses(false)
    }

    override fun onResume() {
        super.onResume()
        loadCourses(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read before initList and registerEvents, so the first requests and later
        // event comparisons start from these values.
        type = arguments?.getString("arg_type") ?: "all"

        // Compares the field with the argument and copies the argument over it; toString on a
        // String leaves it unchanged.
        if (mIdstId != (arguments?.getString("arg_industry_id") ?: "0")) {
            mIdstId = (arguments?.getString("arg_industry_id") ?: "0").toString()
        }

        if (mClsId != (arguments?.getString("arg_classification_id") ?: "0")) {
            mClsId = (arguments?.getString("arg_classification_id") ?: "0").toString()
        }
        //初始化list控件
        initList()
        //监听更新行业ID
        registerEvents()
    }

    //注册监听
    private var update = false
    private fun registerEvents() {
        // The subscription is added to compositeDisposable from the base class; only codes 15001,
        // 15002 and 15003 are handled, and any other code is ignored.
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(eventMessage: EventMessage?) {
                when (eventMessage?.code) {
                    15001 -> {
                        //行业ID改变时刷新
                        if (mIdstId != eventMessage.value) {
                            // The check above compares the raw value, so a value that is not a
                            // String still passes it and is stored as "0".
                            mIdstId = eventMessage.value as? String ?: "0"
                            update = true
                            Logger.d("mIdstId修改了${eventMessage.value}")
                            this@EnterpriseCourseFragment.loadCourses(false)
                        }
                    }
                    15002 -> {
                        if (mClsId != eventMessage.value) {
                            mClsId = eventMessage.value as? String ?: "0"
                            update = true
                            Logger.d("mClsId修改了${eventMessage.value}")
                            this@EnterpriseCourseFragment.loadCourses(false)
                        }
                    }
                    15003 -> {
                        // The keyword is replaced on every 15003 message and always triggers a
                        // reload; a value that is not a String clears it to null.
                        keyWord = eventMessage.value as? String
                        this@EnterpriseCourseFragment.loadCourses(false)
                    }
                }
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    private fun initList() {
        // The adapter is built on the same courses list that showCourses and the callbacks below
        // change in place.
        adapter = PackageCourseAdapter(R.layout.item_already_package_course, courses)
        
        rvCourse.layoutManager = LinearLayoutManager(context)
        (rvCourse.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        rvCourse.setHasFixedSize(true)
        adapter!!.bindToRecyclerView(rvCourse)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_standard, null, false)
        (emptyView.findViewById<View>(R.id.tvDes) as TextView).text = "暂无课程，赶快去选择课程吧！"
        adapter!!.setEmptyView(emptyView)
        //RV的几种点击事件传入
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(courses[position].courseCode,courses[position].courseCoverFileUrl)))
        }
        // Child clicks (the row button) are handled by CourseChildClickListener, which calls back
        // into this fragment's presenter.
        adapter!!.setOnItemChildClickListener(CourseChildClickListener(adapter!!, this))
        //设置加载更多数据
        adapter!!.setOnLoadMoreListener({
            loadCourses(true)
        }, rvCourse)
        // Load-more starts when 5 items remain before the end of the list.
        adapter!!.setPreLoadNumber(5)
        adapter!!.setHeaderAndEmpty(true)


        // Pull-to-refresh reloads page one, replacing the current list.
        refreshLayout!!.setOnRefreshListener { refreshLayout ->
            loadCourses(false)
        }

    }

    /**
     * 更新数据
     */
    fun loadCourses(isLoadMore: Boolean) {
        // Example: after pages 1 and 2, mPageNum is 2; a load-more asks for 3, and if it fails
        // showCourseLoading(true) sets it back to 2.
        if (!isLoadMore) {
            mPageNum = 1
        } else {
            mPageNum++
        }
        presenter?.loadCourseList(isLoadMore, mPageNum, mPageSize, type, mIdstId, mClsId, keyWord)
    }

    /**
     * Ends a load as failed: load-more lowers the page and shows the failure footer, while a
     * refresh stops the spinner marked unsuccessful.
     */
    override fun showCourseLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            mPageNum--
            adapter?.loadMoreFail()
        } else {
            refreshLayout?.finishRefresh(false)
        }
    }

    override fun showCourses(isLoadMore: Boolean, courseDetailBeans: BaseResultItems<List<CourseDetailBean>>?) {
        if (!isLoadMore) {
            // The refresh is finished as a success before the null check, so a null result still
            // closes the spinner.
            refreshLayout?.finishRefresh(true)
        }
        if (courseDetailBeans == null) {
            showResToast(R.string.data_is_wrong)
            // A null result on load-more goes through the failure path so the page number is
            // rolled back; on refresh the old list stays.
            if (isLoadMore) showCourseLoading(true)
            return
        }
        if (isLoadMore) {
            courses.addAll(courseDetailBeans.items)
            adapter?.notifyDataSetChanged()
        } else {
            // The same list is cleared and refilled, then passed to setNewData, so the adapter
            // keeps pointing at courses.
            courses.clear()
            courses.addAll(courseDetailBeans.items)
            adapter?.setNewData(courses)
        }
        adapter?.loadMoreComplete()
        // Example: total_count 23 with page size 10 ends load-more after page 3, when courses
        // holds 23 items.
        if (courseDetailBeans.total_count <= courses.size) {
            adapter?.loadMoreEnd()
        }

    }

    override fun showCourseDetail(position: Int, course: CourseDetailBean) {
        // Marks the row as selected and stores cpcId, which the button needs later for
        // deleteLibraryCourse.
        courses[position].hadCheckPckCourse = "1"
        courses[position].cpcId = course.cpcId
        adapter?.notifyItemChanged(position)
    }

    override fun showCourseCount(position: Int) {
        // Resetting to "0" makes the next button click select the course again.
        courses[position].hadCheckPckCourse = "0"
        adapter?.notifyItemChanged(position)
    }

    /**
     * Toggles a row: "0" selects by courseId, anything else deletes by cpcId; the position is
     * passed along so the callback updates the same row.
     */
    internal class CourseChildClickListener(private val courseAdapter: PackageCourseAdapter, private val fragment: EnterpriseCourseFragment) : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            when (view.id) {
                R.id.tvBtn -> {
                    if (courseAdapter.data[position].hadCheckPckCourse == "0") {
                        fragment.presenter?.selectLibraryCourse(courseAdapter.data[position].courseId.toString(), position)
                    } else {
                        fragment.presenter?.deleteLibraryCourse(courseAdapter.data[position].cpcId, position)
                    }
                }
            }
        }

    }

    /**
     * The cast to a non-null type throws if the view cannot be found, while refreshLayout may be
     * null.
     */
    private val rvCourse: RecyclerView get() = findCachedView(R.id.rvCourse) as RecyclerView
    private val refreshLayout: SmartRefreshLayout? get() = findCachedView(R.id.refreshLayout) as SmartRefreshLayout?
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Clearing the cache keeps views of a destroyed layout from being returned after the view is
     * recreated.
     */
    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Returns the cached view, or looks it up in the current fragment view and caches it; returns
     * null when there is no fragment view, and a null entry is looked up again next time.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            val v = this.view ?: return null
            view = v.findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
