/*
 * Shows a paged list of explosion-proof courses for one course type and opens a course's detail
 * screen when a row is tapped. The type arrives through the fragment arguments set by newInstance
 * and picks both the title and the server query. The first page is requested once the activity is
 * created, and later pages are requested when the adapter asks for more. currentPage is shared by
 * the request, success and failure paths: it is raised before each request and lowered again on
 * failure, so the next load-more asks for the same page.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_explosion_proof_list.*
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofCourseListFragment : BaseBackFragment() {

    private val layout by lazy { R.layout.fragment_explosion_proof_list }
    private val pageSize = 10
    private var currentPage = 0
    /**
     * Stays -1 when no type argument was given, and then the title is left blank.
     */
    private var courseType = -1
    private var totalCount = 0
    private var adapter: ExplosionProofCourseAdapter? = null
    private var categoryTitles = arrayListOf("防爆安全知识普及", "防爆知识基础", "防爆专业技术", "资质认证培训")
    /**
     * Backing list that the adapter is built on, so new pages are appended here and the adapter is
     * then told to refresh.
     */
    private var courses = arrayListOf<ExplosionProofCourseBean>()

    companion object {

        @JvmStatic
        fun newInstance(type: Int): ExplosionProofCourseListFragment {
            return ExplosionProofCourseListFragment().withArguments(
                "arg_frce_type" to type
            )
        }
    }

    override fun getLayoutId() = layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there are no arguments, -1 is used, which leaves the title empty.
        courseType = arguments?.getInt("arg_frce_type") ?: -1
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchNextPage()
    }

    private fun initViews() {
        leftArrow.setOnClick { pop() }
        // Course types are 1-based indexes into the category titles
        centerTitle.text = when {
            courseType > -1 -> categoryTitles[courseType - 1]
            else -> ""
        }
        ExplosionProofCourseAdapter(R.layout.item_explosion_proof_online_course, courses).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    if (!ClickUtils.isFastClick()) {
                        // Taps that ClickUtils reports as fast are ignored, so rapid taps do not
                        // open several detail screens.
                        start(CourseDetailFragment.newInstance(courses[position].courseCode,courses[position].coverPicUrl))
                    }
                }

            }
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    fetchNextPage()
                }

            }, rvList)
            // Asks for the next page while five items are still left to scroll, instead of waiting
            // for the last row.
            setPreLoadNumber(5)
        }.also { adapter = it }
    }

    private fun fetchNextPage() {
        // Pre-increments, so the first call asks for page 1 and each later call asks for the page
        // after the last one requested.
        fetchCourses(++currentPage, pageSize, courseType)
    }

    private fun fetchCourses(page: Int, size: Int, type: Int) {
        RetrofitApis.getEPOnlineCourseList(
            "$page", "$size", type,
            object : MyObserver<BaseResult<BaseResultItems<List<ExplosionProofCourseBean>>>>(
                context,
                currentPage == 1
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<ExplosionProofCourseBean>>>) {
                    if (result.codeIsZero()) {
                        onCoursesLoaded(result.data)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun error(e: Throwable) {
                    onLoadFailed()
                }
            })
    }

    /**
     * Appends the page, then stops load-more once the server's total count has been reached. For
     * example, with a total of 23 and pages of 10, 10 and 3, the list holds 23 after the third
     * page and loadMoreEnd is called.
     */
    fun onCoursesLoaded(dataItems: BaseResultItems<List<ExplosionProofCourseBean>>) {
        dataItems.run {
            courses.addAll(items)
            adapter?.notifyDataSetChanged()
            adapter?.loadMoreComplete()
            totalCount = total_count
            if (totalCount <= courses.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    /**
     * Undoes the increment from fetchNextPage so a retry requests the same page again. The guard
     * keeps the counter from going below zero.
     */
    fun onLoadFailed() {
        if (currentPage > 0) {
            currentPage--
        }
        adapter?.loadMoreFail()
    }
}
