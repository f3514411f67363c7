/*
 * Shows a company's courses in two sections: a two-column grid of required courses and a vertical
 * list of recommended ones. onViewCreated wires both adapters through initViews, then asks the
 * presenter to load courses for the "arg_company_id" argument. The presenter answers through
 * showHuangpuCourse, which appends at most 6 required and 10 recommended items to the lists the
 * adapters already hold. For either section whose total exceeds its cap, it also adds a footer
 * that opens SafetyCourseListFragment for that section. Tapping any card opens
 * CourseDetailFragment with that course's code and cover URL.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import com.lorvovo.hsehome.toast.dpToPxInt
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.helper.GridSpacingItemDecoration
import com.lorvovo.hsehome.mvp.contract.HuangpuCourseBaseFragment
import com.lorvovo.hsehome.mvp.contract.HuangpuCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseCardAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.RecommendCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import kotlinx.android.synthetic.main.footview_look_more.view.*
import kotlinx.android.synthetic.main.fragment_huangpu_course_all.*
import org.jetbrains.anko.support.v4.withArguments

class SafetyCourseAllFragment : HuangpuCourseBaseFragment() {


    override fun getLayoutId(): Int = R.layout.fragment_huangpu_course_all

    /**
     * Each adapter is built on these same lists, so appending here and then notifying is how items
     * reach the screen. They only ever grow, so a second showHuangpuCourse call would add to them
     * rather than replace them.
     */
    private val requiredCourses = ArrayList<UPurViewItem>()
    private val pushCourses = ArrayList<CourseDetailBean>()
    private lateinit var mAdapter: CourseCardAdapter
    private lateinit var recommendAdapter: RecommendCourseAdapter
    /**
     * Left empty; setup runs from onViewCreated instead, once the layout view exists for the
     * synthetic view properties to resolve against.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.academy_course)

        //learning required courses
        rvMust.layoutManager = GridLayoutManager(context!!, 2)
        rvMust.isNestedScrollingEnabled = false
        val decoration = GridSpacingItemDecoration(2,
                dpToPxInt(11f), false)
        rvMust.addItemDecoration(decoration)
        val adapter = CourseCardAdapter(R.layout.item_huangpu_course, requiredCourses)
        // The adapter is bound before setEmptyView, and rvMust is passed as the parent of the
        // empty layout, which shows while requiredCourses has no items.
        adapter.bindToRecyclerView(rvMust)
        adapter.setEmptyView(R.layout.empty_must_course_list, rvMust)
        // No header view is ever added, so the click position indexes requiredCourses directly.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            start(CourseDetailFragment.newInstance(requiredCourses[position].courseCode
                    , requiredCourses[position].courseCoverFileUrl))
        }
        // Stored so showHuangpuCourse can attach the footer and refresh the grid later.
        mAdapter = adapter

        //recommend courses
        rvRecommend.layoutManager = LinearLayoutManager(context!!)
        rvRecommend.isNestedScrollingEnabled = false
        val pushAdapter = RecommendCourseAdapter(R.layout.item_huangpu_recommend_course, pushCourses)
        pushAdapter.bindToRecyclerView(rvRecommend)
        pushAdapter.setEmptyView(R.layout.empty_recommend_course_list, rvRecommend)
        pushAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            start(CourseDetailFragment.newInstance(pushCourses[position].courseCode
                    , pushCourses[position].courseCoverFileUrl))
        }
        recommendAdapter = pushAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Both !! throw if the presenter is absent or the company id argument is missing;
        // newInstance always sets that argument.
        presenter!!.loadHuangpuCourse(arguments?.getString("arg_company_id")!!)
    }

    override fun createPresenter(): HuangpuCoursePresenter {
        return com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.HuangpuCoursePresenter(context!!)
    }

    override fun showHuangpuCourse(huangpuCourse: HuangpuCourse) {
        // Only the required section is hidden when empty; the recommended list stays visible and
        // shows its own empty layout instead.
        llMust.visibility = if (huangpuCourse.requiredList.total_count > 0) View.VISIBLE else View.GONE
        // For example, with a total_count of 9, items 0 to 5 are shown plus a footer that opens
        // list type 1. subList(0, 6) needs items to hold at least 6 entries, or it throws
        // IndexOutOfBoundsException.
        if (huangpuCourse.requiredList.total_count > 6) {

            val foot = layoutInflater.inflate(R.layout.footview_look_more, null)
            foot.tvLookMore.setOnClickListener {
                // Reads the company id again when tapped, falling back to "0" if it is missing.
                start(SafetyCourseListFragment.newInstance(1, arguments?.getString("arg_company_id") ?: "0"))
            }
            mAdapter.addFooterView(foot)

            requiredCourses.addAll(huangpuCourse.requiredList.items.subList(0, 6))
        } else {
            requiredCourses.addAll(huangpuCourse.requiredList.items)
        }

        // Uses the same rule as the required section, with a cap of 10 and list type 2. For
        // example, a total_count of 15 shows 10 items and a footer; subList needs at least 10
        // entries.
        if (huangpuCourse.pushList.total_count > 10) {
            val foot = layoutInflater.inflate(R.layout.footview_look_more, null)
            foot.tvLookMore.setOnClickListener {
                start(SafetyCourseListFragment.newInstance(2, arguments?.getString("arg_company_id") ?: "0"))
            }
            recommendAdapter.addFooterView(foot)
            pushCourses.addAll(huangpuCourse.pushList.items.subList(0, 10))
        } else {
            pushCourses.addAll(huangpuCourse.pushList.items)
        }

        // Both adapters are notified after the appends, because they read the lists directly.
        mAdapter.notifyDataSetChanged()
        recommendAdapter.notifyDataSetChanged()
    }

    override fun showLoadError() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(companyId: String): SafetyCourseAllFragment {
            val fragment = SafetyCourseAllFragment()
            // withArguments puts the company id in the arguments bundle, which onViewCreated and
            // both footer clicks read.
            fragment.withArguments("arg_company_id" to companyId)
            return fragment
        }
    }
}
