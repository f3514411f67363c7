/*
 * Lists the courses returned for the id passed to newInstance, either in-progress or completed
 * depending on pageType. onViewCreated sets the title and count and binds the adapter to the
 * shared courses list. onActivityCreated then asks the presenter for the courses. showCourseList
 * replaces the list and updates the count. Views come from findCachedView and are cached until
 * onDestroyView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.CourseListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlanMemberPresenter

class MyCourseListFragment : MvpBackFragment<CourseListView, StudyPlanMemberPresenter>(), CourseListView {

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Set in initViews from onViewCreated, which runs before onActivityCreated sends the request
     * that leads to showCourseList.
     */
    private lateinit var adapter: CourseAdapter
    private val courses = ArrayList<Course>()

    override fun createPresenter(): StudyPlanMemberPresenter {
        return StudyPlanMemberPresenter(context!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_type_list

    companion object {

        private const val PAGE_TYPE_KEY = "pageType"
        private const val ARG_ID_KEY = "arg_id"

        /**
         * pageType 1 means in-progress and 0 means completed; any other value leaves the title
         * unset and requests "finish".
         */
        @JvmStatic
        fun newInstance(pageType: Int,id:String) = MyCourseListFragment().apply {
            arguments = Bundle().apply {
                putInt(PAGE_TYPE_KEY, pageType)
                putString(ARG_ID_KEY, id)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing id is sent as an empty string, and any pageType other than 1 requests
        // "finish".
        presenter!!.loadStudyPlanMemberCourses(arguments?.getString(ARG_ID_KEY)?:"",if (arguments!!.getInt(PAGE_TYPE_KEY) == 1) {"learning"}else{"finish"})
    }

    /**
     * Replaces the contents of the shared list in place and passes the same list to setNewData,
     * then shows the new size.
     */
    override fun showCourseList(data: List<Course>) {
        this.courses.clear()
        this.courses.addAll(data)
        adapter.setNewData(this.courses)

        //设置课程数
        tvCourseNum.text = getString(R.string.all_course_s, courses.size.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * These getters cast to non-null types and are used only while the view exists; tvRight reads
     * the centerTitle view.
     */
    private val leftArrow: ImageView get() = findCachedView(R.id.leftArrow) as ImageView
    private val tvRight: TextView get() = findCachedView(R.id.centerTitle) as TextView
    private val tvCourseNum: TextView get() = findCachedView(R.id.tvCourseNum) as TextView


    /**
     * 初始化控件和参数回调
     */
    private fun initViews() {
        //返回键
        leftArrow.setOnClickListener { pop() }
        //设置toolbar标题
        if(arguments!!.getInt(PAGE_TYPE_KEY) == 1){
            // Only values 1 and 0 set a title; other page types keep the layout's own text.
            tvRight.text = getString(R.string.learning_course)
        }
        if(arguments!!.getInt(PAGE_TYPE_KEY) == 0){
            tvRight.text = getString(R.string.completed_course)
        }
        //设置课程数
        tvCourseNum.text = getString(R.string.all_course_s, courses.size.toString())

        // Built on the shared courses list, so the count set above is 0 until showCourseList fills
        // it.
        val allCourseAdapter = CourseAdapter(R.layout.item_my_course, courses)

        rvCourse.layoutManager = LinearLayoutManager(context)
        // Adds a vertical divider between rows.
        rvCourse.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))
        allCourseAdapter.bindToRecyclerView(rvCourse)
        // Shown while the list is empty, including before the presenter answers.
        allCourseAdapter.setEmptyView(R.layout.empty_safer_list)
        adapter = allCourseAdapter
    }


    private val rvCourse: RecyclerView get() = findCachedView(R.id.rvCourse) as RecyclerView
    private var viewCache: HashMap<Int, View?>? = null

    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Returns the cached view, or finds it in the current fragment view and caches it; returns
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
