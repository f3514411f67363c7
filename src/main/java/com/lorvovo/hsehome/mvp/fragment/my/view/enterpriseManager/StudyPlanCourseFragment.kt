/*
 * Lists the courses of a study plan page by page and, for permitted users, offers an edit entry.
 * newInstance packs the plan and a subsidiary flag into the arguments; onViewCreated restores the
 * plan, and setupViews builds the adapter over the shared courseList. Loading starts in
 * onLazyInitView with page 1, and loadCourses moves pageIndex and asks the presenter. The
 * presenter answers through showPurchaseCourses, which appends or replaces items and ends paging
 * once total_count is reached, or through showPurchaseLoading, which on a load-more steps the page
 * back. The edit menu passes the same courseList to StudyPlanAddCourseFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PurchaseCourseView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlanCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.PurchaseCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.view.pop.PopMenuEdit
import org.jetbrains.anko.support.v4.withArguments

class StudyPlanCourseFragment : MvpBackFragment<PurchaseCourseView, PurchaseCoursePresenter>(),
    PurchaseCourseView {
    private val layoutId: Int = R.layout.fragment_study_play_course
    override fun getLayoutId(): Int = layoutId

    /**
     * One-based page sent to the presenter; loadCourses moves it forward or resets it, and
     * showPurchaseLoading steps it back.
     */
    private var pageIndex = 1

    private var pageSize = 10

    /**
     * total_count from the last response, compared with courseList.size to decide when paging
     * ends.
     */
    private var totalCount = 0

    private var courseAdapter: StudyPlanCourseAdapter? = null

    /**
     * Replaced in onViewCreated by the argument, so the default instance is only seen before that.
     */
    private var studyPlanDetail: StudyPlanDetailBean? = StudyPlanDetailBean()

    companion object {
        @JvmStatic
        fun newInstance(studyPlanBean: StudyPlanDetailBean, toSubsidiary: Boolean): StudyPlanCourseFragment {
            return StudyPlanCourseFragment().withArguments("arg_study_plan" to studyPlanBean, "arg_to_subsidiary" to toSubsidiary)
        }
    }

    /**
     * Opens the detail page of the clicked course, looking up the item by position in the
     * adapter's data.
     */
    private class CourseItemClickListener(private val courseAdapter: StudyPlanCourseAdapter,
                                          private val fragment: StudyPlanCourseFragment) :
        BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            fragment.start(CourseDetailFragment.newInstance(courseAdapter.data[position].courseCode, courseAdapter.data[position].courseCoverFileUrl))

        }
    }

    /**
     * Owned by this fragment and handed to the adapter, so changing it and then notifying the
     * adapter updates the list in place.
     */
    private val courseList = ArrayList<PurchaseCourseItemBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "arg_study_plan" argument makes this cast throw, so the fragment must be
        // created through newInstance.
        studyPlanDetail = arguments?.getSerializable("arg_study_plan") as StudyPlanDetailBean

        setupViews()
    }

    private fun setupViews(){
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.play_course)
        // The edit menu appears only when "arg_to_subsidiary" is false, the plan status is "3" and
        // the study plan operation permission is above zero. A null permission counts as zero.
        if(!arguments!!.getBoolean("arg_to_subsidiary") && studyPlanDetail?.status == "3"){
            val permission = UserUtils.getUtkPermission()
            if((permission?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP ?: 0 ) > 0){
                requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.topShare).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.topMore).setOnClickListener {
                    showEditMenu()
                }
            }
        }

        val adapter = StudyPlanCourseAdapter(R.layout.item_study_course, courseList)
        val rvCourse = requireView().findViewById<RecyclerView>(R.id.rvCourse)
        rvCourse.layoutManager = LinearLayoutManager(context!!)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)!!)
        rvCourse.addItemDecoration(itemDecoration)
        adapter.bindToRecyclerView(rvCourse)
        adapter.setEmptyView(R.layout.empty_safer_list, rvCourse)
        adapter.onItemClickListener = CourseItemClickListener(adapter, this)
        // The adapter's load-more trigger calls loadCourses(true), which advances pageIndex before
        // it requests.
        adapter.setOnLoadMoreListener({ this.loadCourses(true) }, rvCourse)
        courseAdapter = adapter
    }

    private fun showEditMenu(){
        val popMenuEdit = PopMenuEdit(context!!,  object :PopMenuEdit.OnPopItemClickListener{
            override fun onItemClick(itemText: String) {
                if(itemText == getString(R.string.edit_course)){
                    // memberNums falls back to "0" when null, and toInt throws on a non-numeric
                    // value.
                    val totalCount = studyPlanDetail?.memberNums ?: "0"
                    start(StudyPlanAddCourseFragment.newInstance(courseList, totalCount.toInt(), studyPlanDetail?.id, true))
                }
            }

        }, arrayListOf(R.drawable.icon_share_edit),arrayListOf(R.string.edit_course))
        popMenuEdit.showPopupWindow()
    }

    override fun createPresenter(): PurchaseCoursePresenter {
        return PurchaseCoursePresenter(context!!)
    }

    /**
     * Example: with pages 1 and 2 loaded, pageIndex is 2; a load-more raises it to 3 and requests
     * 10 items of page 3, while a refresh resets it to 1. A null plan id is sent as "".
     */
    fun loadCourses(loadMore: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        presenter?.loadPurchasedCourses(loadMore, studyPlanDetail?.id ?: "", pageIndex.toString(), pageSize.toString())
    }

    override fun showPurchaseCourses(
        loadMore: Boolean,
        data: BaseResultItems<List<PurchaseCourseItemBean>>
    ) {
        // A load-more appends to the list the adapter already holds, so a plain notify is enough.
        // A refresh clears and refills that same list and passes it back through setNewData.
        if (loadMore) {
            courseList.addAll(data.items)
            courseAdapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            courseList.clear()
            courseList.addAll(data.items)
            courseAdapter?.setNewData(courseList)
        }
        courseAdapter?.loadMoreComplete()
        totalCount = data.total_count
        // Example: with total_count 23 and pageSize 10, three pages put 23 items in courseList, so
        // 23 <= 23 ends paging and no fourth page is requested.
        if (totalCount <= courseList.size) {
            courseAdapter?.loadMoreEnd()
        }
    }

    override fun showPurchaseLoading(loadMore: Boolean) {
        // On a load-more this undoes the increment from loadCourses, so a retry asks for the same
        // page again, and puts the adapter in its failed load-more state. For a refresh it does
        // nothing.
        if (loadMore) {
            pageIndex--
            courseAdapter?.loadMoreFail()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first page is requested only here, not in onViewCreated.
        loadCourses(false)
    }

}
