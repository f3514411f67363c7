/*
 * Shows the courses of one person's study plan as a paged list, under a header that sums up course
 * counts, hours and the after-expiry rule, with a toggle that hides finished courses.
 * onViewCreated reads the plan from the arguments and builds the adapter, its header and its empty
 * view. loadData asks the presenter for a page, and showPurchaseCourses gathers every loaded page
 * in mAllList. filterAndRefreshList then copies the visible subset into mAdapterData, the list the
 * adapter shows. Two controls flip the filter flag and re-filter without reloading: the header
 * toggle and a link in the empty view.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PurchaseCourseView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.PurchaseCourseHoursAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.PurchaseCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyKeyValueView
import kotlinx.android.synthetic.main.fragment_study_plan_for_person_course.*
import org.jetbrains.anko.support.v4.withArguments

class StudyPlanForPersonCourseFragment :
    MvpFragment<PurchaseCourseView, PurchaseCoursePresenter>(), PurchaseCourseView {

    /**
     * Set from the "arg_bean" argument. Its id picks which courses are loaded (or "" when null),
     * and its counts fill the header.
     */
    private var mStudyPlanDetail: StudyPlanDetailBean? = null
    private var mAdapter: PurchaseCourseHoursAdapter? = null
    /**
     * Every item loaded so far across all pages, unfiltered; paging and filtering both start from
     * this list.
     */
    private var mAllList = ArrayList<PurchaseCourseItemBean>()
    /**
     * The same list instance is handed to the adapter, so filterAndRefreshList refills it in place
     * rather than replacing it.
     */
    private var mAdapterData = ArrayList<PurchaseCourseItemBean>()
    /**
     * Current page number, starting at 1; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private var mIndex = 1
    private var mTotalCount = 0
    //仅显示未完成的课程
    private var mOnlyShowUnfinished = true
    private var mCheckDrawable: Drawable? = null
    /**
     * Kept as a field so refreshCheckBox can swap the check icon drawn at the end of this text.
     */
    private var mOnlyUnfinishedTextView: TextView? = null
    private var mEmptyView: View? = null
    override fun getLayoutId(): Int = R.layout.fragment_study_plan_for_person_course

    private fun initRecyclerView() {
        val adapter = PurchaseCourseHoursAdapter(R.layout.item_my_study_class, mAdapterData)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)
        // Inflated with no parent because the adapter attaches it as its empty view.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_study_plan_person_course, null, false)
        val emptyText = mEmptyView?.findViewById<TextView>(R.id.tvEmpty)
        emptyText?.let {
            // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
            emptyText.movementMethod = LinkMovementMethod.getInstance()
            val spanUtils = SpanUtils().apply {
                append("您已经完成所有的学习，您可以")
                // Only this middle phrase is clickable; tapping it turns off the unfinished-only
                // filter so finished courses reappear.
                append("关闭“仅显示未完成的课程”").setClickSpan(
                    ToggleUnfinishedSpan(
                        emptyText,
                        this@StudyPlanForPersonCourseFragment
                    )
                )
                append("查看所有课程")
            }
            emptyText.text = spanUtils.create()
        }
        adapter.setHeaderView(createHeaderView())
        // Keeps the header, and so the filter toggle, on screen while the empty view is shown;
        // otherwise hiding every course would also hide the way back.
        adapter.setHeaderAndEmpty(true)
        adapter.emptyView = mEmptyView
        // Scrolling to the end requests the next page through loadData(true).
        adapter.setOnLoadMoreListener({ loadData(true) }, rvList)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapterData[position]
            // Taps that come too soon after the previous one are dropped, so one course cannot be
            // opened twice.
            if (!ClickUtils.isFastClick()) {
                // Only type 0 goes on to the study logic; 2 shows the deleted-course dialog, and
                // any other value shows the invalid-course toast.
                when (item.privInvalidType) {
                    0 -> {
                        // Status "3" is the value the unfinished-only filter hides; such courses
                        // open their result page instead of a study screen.
                        if (item.mlcEasyStatus != "3") {
                            val parentFragment = parentFragment
                            // The plan's status is read from the hosting detail fragment, so under
                            // any other parent a tap on a course does nothing.
                            if (parentFragment is StudyPlanPersonDetailFragment) {
                                val studyPlanDetail = parentFragment.mData
                                when {
                                    // Status "3" on the plan means it has not opened yet, and the
                                    // toast gives its start date.
                                    studyPlanDetail.status == "3" -> {
                                        showToast(
                                            "该学习计划于" + DateUtils.formatDateSafe(
                                                studyPlanDetail.startTime
                                            ) + "开启"
                                        )
                                        return@setOnItemClickListener
                                    }
                                    // A plan under way, or one whose canLearnType "1" lets study
                                    // go on after it ends: a course not begun begins, a begun one
                                    // continues.
                                    studyPlanDetail.status == "5" || studyPlanDetail.canLearnType == "1" -> {
                                        when (item.mlcEasyStatus) {
                                            "1" -> {
                                                PurviewPresenter(context).startStudy(
                                                    UPurViewItem(courseCode = item.courseCode,
                                                        privFrom = item.privFrom,
                                                        privFromId = item.planId,
                                                        privLearnType = item.privLearnType,
                                                        uliId = item.uliId
                                                    )
                                                )
                                            }
                                            "2" -> {
                                                startCourseLearning(item)
                                            }
                                            else -> {
                                            }
                                        }
                                        // After such a plan opens a course, page 1 is reloaded.
                                        loadData(false)
                                        return@setOnItemClickListener
                                    }
                                    else -> {
                                    }
                                }
                                // Reached when the plan status is neither "3" nor "5" and
                                // canLearnType is not "1".
                                showToast("计划到期后，不允许学习课程")
                            }
                        } else {
                            // Opening the result page is left to whoever listens for
                            // StartFragmentEvent on the bus.
                            EventBus.post(
                                StartFragmentEvent(
                                    CourseStudyResultFragment.newInstance(
                                        item.courseCode,
                                        item.mlcId,
                                        item.privId
                                    )
                                )
                            )
                        }
                    }
                    2 -> {
                        showCourseDeletedDialog()
                    }
                    else -> {
                        showToast("此课程已失效")
                    }
                }
            }
        }
        mAdapter = adapter
    }

    /**
     * Resumes a begun course. Unlike the "1" branch, its UPurViewItem takes privFrom from
     * mlcPrivFrom and sets no plan id.
     */
    private fun startCourseLearning(item: PurchaseCourseItemBean) {
        PurviewPresenter(context)
            .openStudy(
                CoursePurviewInfo(
                    mlcLearnMode = item.mlcLearnMode,
                    mlcStatus = item.mlcStatus,
                    showRestartBtn = item.showRestartBtn,
                    mlcId = item.mlcId,
                    courseCode = item.courseCode,
                    mlcPrivId = item.mlcPrivId,
                    mlcPrivFrom = item.mlcPrivFrom
                ),
                UPurViewItem(
                    courseCode = item.courseCode,
                    privFrom = item.mlcPrivFrom,
                    uliId = item.uliId
                )
            )
    }

    private fun showCourseDeletedDialog() {
        ComNoTitleDialog(
            context!!,
            getString(R.string.course_already_deleted_please_contact_administator),
            ComNoTitleDialog.OnCloseListener { dialog, confirm -> })
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .setNegativeButton(getString(R.string.know))
            .show()
    }

    /**
     * Link in the empty view. It flips the same flag as the header toggle and then calls
     * refreshCheckBox, so both controls stay in step.
     */
    private class ToggleUnfinishedSpan(
        private val textView: TextView,
        private val fragment: StudyPlanForPersonCourseFragment
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            fragment.mOnlyShowUnfinished = !fragment.mOnlyShowUnfinished
            fragment.refreshCheckBox()
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only sets the link colour; super is not called, so the default link styling is not
            // applied.
            ds.color = ContextCompat.getColor(textView.context, R.color.standard_background_green)
        }
    }

    /**
     * 创建头部视图
     */
    private fun createHeaderView(): View {
        var headerView =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_study_plan_for_person_course_top, null, false)
        val itemCourseCount = headerView.findViewById<MyKeyValueView>(R.id.mkvCourseNum)
        val itemCoursePeriod = headerView.findViewById<MyKeyValueView>(R.id.mkvCoursePeriod)
        val itemSupervisionTime = headerView.findViewById<MyKeyValueView>(R.id.mkvCourseSupervision)
        val mOnlyUnfinishedTextView = headerView.findViewById<TextView>(R.id.tvOnlyShowUnFinishCourse)
        // The local shadows the field, so the value is copied across explicitly.
        this.mOnlyUnfinishedTextView = mOnlyUnfinishedTextView

        // With no plan, the three header rows keep whatever the layout shows.
        mStudyPlanDetail?.let { studyPlanDetail ->
            val courseCountBuilder = StringBuffer()
            val coursePeriodBuilder = SpanUtils()
            if (studyPlanDetail.requiredCourseNum > 0) {
                courseCountBuilder.append("必修课：" + studyPlanDetail.requiredCourseNum + "门   ")
                coursePeriodBuilder.append("必修课已完成" + studyPlanDetail.passedRequiredCourseLength + "学时")
                // Required hours needed = courseShouldPeriod − miniCoursePeriod, while the
                // optional line needs miniCoursePeriod. For example, 40 and 10 give 30 required
                // and 10 optional hours. The newline puts the optional line below.
                coursePeriodBuilder.append("（需完成${studyPlanDetail.courseShouldPeriod - studyPlanDetail.miniCoursePeriod}学时）\n")
                coursePeriodBuilder.setForegroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.standard_text_black_666666
                    )
                )
            }
            if (studyPlanDetail.optionalCourseNum > 0) {
                courseCountBuilder.append("选修课：" + studyPlanDetail.optionalCourseNum + "门")
                coursePeriodBuilder.append("选修课已完成" + studyPlanDetail.passedOptionalCourseLength + "学时")
                coursePeriodBuilder.append("（需完成${studyPlanDetail.miniCoursePeriod}学时）")
                coursePeriodBuilder.setForegroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.standard_text_black_666666
                    )
                )
            }
            itemCourseCount.setRightText(courseCountBuilder.toString())
            itemCoursePeriod.setRightText(coursePeriodBuilder.create())
            itemSupervisionTime.setRightText(
                if (studyPlanDetail.canLearnType == "1") {
                    getString(R.string.allow_study_when_expire)
                } else {
                    getString(R.string.not_allow_continue_study_when_expire)
                }
            )
        }
        this.mOnlyUnfinishedTextView?.setOnClick {
            mOnlyShowUnfinished = !mOnlyShowUnfinished
            refreshCheckBox()
        }
        // Sets the first icon. mAdapter is not assigned until initRecyclerView finishes, so the
        // filter call here only clears mAdapterData.
        refreshCheckBox()
        return headerView
    }

    /**
     * 刷新图标（对还是错）
     */
    private fun refreshCheckBox() {
        mCheckDrawable = if (mOnlyShowUnfinished) {
            ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
        } else {
            ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its intrinsic minimum size.
        mCheckDrawable?.setBounds(0, 0, mCheckDrawable?.minimumWidth ?: 0, mCheckDrawable?.minimumHeight ?: 0)
        mOnlyUnfinishedTextView?.setCompoundDrawables(null, null, mCheckDrawable, null)
        // Every toggle re-filters the loaded items locally; no new request is made.
        filterAndRefreshList()
    }

    /**
     * 过滤并刷新列表
     */
    private fun filterAndRefreshList() {
        // With the filter on, items of status "3" are dropped; statuses ["1","3","2"] leave
        // ["1","2"]. If all items are "3" the list is empty, and the empty view with its link
        // appears.
        val newList = if (mOnlyShowUnfinished) {
            if (mAllList.any { course -> course.mlcEasyStatus != "3" }) {
                mAllList.filter { course ->
                    course.mlcEasyStatus != "3"
                }
            } else {
                ArrayList()
            }
        } else {
            mAllList
        }

        // Marks only the first required ("2") and first optional ("1") item to draw a section
        // title. Modes [2,2,1,1] flag items 0 and 2, and the else branches clear flags left over
        // from an earlier filter.
        var isRequiredTitleShowed = false
        var isOptionalTitleShowed = false
        newList.forEach {
            if (it.learnRequireMode == "2" && !isRequiredTitleShowed) {
                it.isShowRequireTitle = true
                isRequiredTitleShowed = true
            } else {
                it.isShowRequireTitle = false
            }
            if (it.learnRequireMode == "1" && !isOptionalTitleShowed) {
                it.isShowOptionTitle = true
                isOptionalTitleShowed = true
            } else {
                it.isShowOptionTitle = false
            }
        }
        // newList may be mAllList itself, which is a different list, so clearing mAdapterData
        // first loses nothing.
        mAdapterData.clear()
        mAdapterData.addAll(newList)
        mAdapter?.setNewData(mAdapterData)
    }

    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        // The first load is always page 1.
        loadData(false)
    }

    override fun showPurchaseCourses(
        isLoadMore: Boolean,
        baseResultItems: BaseResultItems<List<PurchaseCourseItemBean>>
    ) {
        // A load-more result is appended; a fresh result replaces everything and puts the page
        // counter back to 1.
        if (isLoadMore) {
            mAllList.addAll(baseResultItems.items)
        } else {
            mIndex = 1
            mAllList.clear()
            mAllList.addAll(baseResultItems.items)
        }

        filterAndRefreshList()
        mAdapter?.loadMoreComplete()
        mTotalCount = baseResultItems.total_count
        // Paging ends once loaded items reach total_count, e.g. 25 of 25. It is counted on
        // mAllList, so hiding finished courses does not stop paging early.
        if (mTotalCount <= mAllList.size) {
            mAdapter?.loadMoreEnd()
        }
    }

    /**
     * Only for a load-more request: the page counter is stepped back and the adapter shows its
     * failure state, so the next attempt asks for the same page again.
     */
    override fun showPurchaseLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            mIndex--
            mAdapter?.loadMoreFail()
        }
    }

    override fun createPresenter(): PurchaseCoursePresenter {
        return PurchaseCoursePresenter(context!!)
    }

    /**
     * A fresh load scrolls to the top and asks for page 1; a load-more asks for the page after
     * mIndex.
     */
    fun loadData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            rvList.smoothScrollToPosition(0)
            mIndex = 1
        } else {
            mIndex++
        }
        presenter?.loadPurchasedCourses(
            isLoadMore,
            mStudyPlanDetail?.id ?: "",
            mIndex.toString(),
            "-1"
        )
    }

    companion object {
        /**
         * Stores the plan under "arg_bean", the key onViewCreated reads back.
         */
        fun newInstance(
            studyPlanDetailBean: StudyPlanDetailBean
        ): StudyPlanForPersonCourseFragment =
            StudyPlanForPersonCourseFragment().withArguments(
                "arg_bean" to studyPlanDetailBean
            )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast gives null when the argument is absent; the header then stays unfilled
        // and the plan id sent is "".
        mStudyPlanDetail = arguments?.getSerializable("arg_bean") as StudyPlanDetailBean?
        initRecyclerView()
    }
}
