/*
 * Shows the courses of one study plan as a paged list under a summary header. A tap on a course
 * opens its result page, starts or continues study, or shows why it cannot be studied. The plan
 * bean comes in the arguments and is read in onViewCreated, which then builds the list and its
 * header. onLazyInitView asks the presenter for page 1, and showPurchaseCourses stores each
 * returned page in loadedCourses. updateCourseList copies those items into visibleCourses, the
 * list the adapter shows, dropping finished ones while the unfinished-only switch is on. The
 * header checkbox and a link in the empty view both flip that switch and refilter without a new
 * request.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.annotation.SuppressLint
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
import com.lorvovo.hsehome.mvp.fragment.my.adapter.PurchaseCourseLessonCountAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.PurchaseCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultNewFragment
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

/**
 * Implementing PurchaseCourseView makes this fragment the target of the presenter's
 * showPurchaseCourses and showPurchaseLoading callbacks.
 */
class StudyPlanForPersonCourseNewFragment :
        MvpFragment<PurchaseCourseView, PurchaseCoursePresenter>(), PurchaseCourseView {

    override fun getLayoutId() = R.layout.fragment_study_plan_for_person_course//布局ID
    /**
     * Holds the total reported by the latest page response; it is compared with loadedCourses.size
     * to decide when paging has ended.
     */
    private var totalCount: Int = 0
    /**
     * Stays null until onViewCreated reads the arguments; while null, the header rows keep their
     * layout defaults.
     */
    private var planDetail: StudyPlanDetailBean? = null
    private var emptyView: View? = null
    private var onlyUnfinishedView: TextView? = null
    private var checkDrawable: Drawable? = null
    companion object {
        /**
         * The key "arg_bean" must match the one read back with getSerializable in onViewCreated.
         */
        fun newInstance(studyPlanDetailBean: StudyPlanDetailBean) =
                StudyPlanForPersonCourseNewFragment().withArguments("arg_bean" to studyPlanDetailBean)
    }

    /**
     * context!! throws if the presenter is created while the fragment is detached.
     */
    override fun createPresenter() = PurchaseCoursePresenter(context!!)

    /**
     * Null until the end of initRecyclerView, so updateCourseList calls made before then only
     * refill visibleCourses.
     */
    private var adapter: PurchaseCourseLessonCountAdapter? = null
    /**
     * Page of the latest request: set to 1 on refresh, raised before a load-more request and
     * lowered again when showPurchaseLoading reports true.
     */
    private var pageIndex = 1
    /**
     * Starts true, so the first display hides courses whose mlcEasyStatus is "3".
     */
    private var onlyUnfinished = true
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private var visibleCourses = arrayListOf<PurchaseCourseItemBean>()
    /**
     * Every item fetched across all pages, unfiltered, kept so the filter can be toggled without
     * reloading.
     */
    private var loadedCourses = arrayListOf<PurchaseCourseItemBean>()

    @SuppressLint("InflateParams")
    private fun createHeaderView(): View {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_study_plan_for_person_course_top_new, null, false)
        val kvCourseNum = view.findViewById<MyKeyValueView>(R.id.mkvCourseNum)
        val kvCoursePeriod = view.findViewById<MyKeyValueView>(R.id.mkvCoursePeriod)
        val kvCourseSupervision = view.findViewById<MyKeyValueView>(R.id.mkvCourseSupervision)
        onlyUnfinishedView = view.findViewById(R.id.tvOnlyShowUnFinishCourse)
        planDetail?.let {

            val stringBuffer = StringBuffer()

            val span = SpanUtils()

            // Example: requiredCourseNum 2, courseShouldPeriod 10 and miniCoursePeriod 4 give a
            // required need of 6 hours, and optional courses then need 4.
            if (it.requiredCourseNum > 0) {
                stringBuffer.append("必修课：")
                stringBuffer.append(it.requiredCourseNum.toString() + "门（" + it.userRequiredLearnCourseNum + "个课件）")
                span.append("必修课已完成" + it.passedRequiredCourseLength + "学时")
                span.append("（需完成${it.courseShouldPeriod - it.miniCoursePeriod}学时）\n")
                span.setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_text_black_666666))
            }
            if (it.optionalCourseNum > 0) {
                stringBuffer.append("选修课：")
                stringBuffer.append(it.optionalCourseNum.toString() + "门（" + it.userRequiredLearnCourseNum + "个课件）")
                span.append("选修课已完成" + it.passedOptionalCourseLength + "学时")
                span.append("（需完成${it.miniCoursePeriod}学时）")
                span.setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_text_black_666666))
            }
            kvCourseNum.setRightText(stringBuffer.toString())
            // Example: a courseItemsFileTimeTotal of 5400 divided by 60 shows 总计90分钟.
            kvCoursePeriod.setRightText("总计" + it.courseItemsFileTimeTotal / 60 + "分钟\n")

            //计划到期后是否可继续学习
            kvCourseSupervision.setRightText(
                    if (it.canLearnType == "1") getString(R.string.allow_study_when_expire) else getString(
                            R.string.not_allow_continue_study_when_expire
                    )
            )
        }
        onlyUnfinishedView?.let {
            it.setOnClick {
                onlyUnfinished = !onlyUnfinished
                refreshCheckIcon()
            }
        }
        // Draws the initial icon. This also runs updateCourseList, which at this point finds no
        // loaded courses and no adapter yet.
        refreshCheckIcon()
        return view
    }

    /**
     * Chooses the icon for the current switch state, then refilters the list.
     */
    private fun refreshCheckIcon() {
        checkDrawable = if (onlyUnfinished) {
            ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
        } else {
            ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        checkDrawable?.setBounds(0, 0, checkDrawable?.minimumWidth ?: 0, checkDrawable?.minimumHeight ?: 0)
        onlyUnfinishedView?.setCompoundDrawables(null, null, checkDrawable, null)
        updateCourseList()
    }

    /**
     * Used when a course with mlcEasyStatus "2" is tapped. It copies the item's fields into the
     * two beans that openStudyNew takes.
     */
    private fun startCourseLearning(item: PurchaseCourseItemBean) {
        PurviewPresenter(context).openStudyNew(
                CoursePurviewInfo(
                        mlcId = item.mlcId, courseCode = item.courseCode,
                        mlcPrivId = item.mlcPrivId,
                        mlcPrivFrom = item.mlcPrivFrom,
                        mlcLearnMode = item.mlcLearnMode,
                        mlcStatus = item.mlcStatus, showRestartBtn = item.showRestartBtn
                ), UPurViewItem(
                courseCode = item.courseCode,
                privFrom = item.mlcPrivFrom,
                uliId = item.uliId
        )
        )
    }


    /**
     * Rebuilds the shown list from loadedCourses, filtered when onlyUnfinished is set, and marks
     * where each section title goes.
     */
    private fun updateCourseList() {
        val v = if (onlyUnfinished) {
            loadedCourses.filter { it.mlcEasyStatus != "3" }
        } else {
            loadedCourses
        }
        // Only the first item of each learnRequireMode gets a title flag, and every other item is
        // reset. Example: modes 2,2,1,1 flag items 0 and 2. Flags are recomputed on each pass
        // because filtering can change which item comes first.
        var showRequiredTitle = false
        var showOptionalTitle = false
        v.forEach { item ->
            if (item.learnRequireMode == "2" && !showRequiredTitle) {
                showRequiredTitle = true
                item.isShowRequireTitle = true
            } else {
                item.isShowRequireTitle = false
            }
            if (item.learnRequireMode == "1" && !showOptionalTitle) {
                showOptionalTitle = true
                item.isShowOptionTitle = true
            } else {
                item.isShowOptionTitle = false
            }
        }
        // Done in place because the adapter holds this list.
        visibleCourses.clear()
        visibleCourses.addAll(v)
        adapter?.setNewData(visibleCourses)
    }


    /**
     * Nested so it can reach the fragment's private switch and refreshCheckIcon. Its onClick does
     * the same as the header checkbox.
     */
    private class ToggleUnfinishedSpan(
            private val view: TextView,
            private val fragment: StudyPlanForPersonCourseNewFragment
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            fragment.onlyUnfinished = !fragment.onlyUnfinished
            fragment.refreshCheckIcon()
        }

        /**
         * Without a super call, only the green color is applied, so the default link styling (link
         * color and underline) is skipped.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(view.context!!, R.color.standard_background_green)
        }
    }

    private fun initRecyclerView() {
        val courseAdapter = PurchaseCourseLessonCountAdapter(R.layout.item_my_study_class_new, visibleCourses)
        rvList.layoutManager = LinearLayoutManager(context)
        courseAdapter.bindToRecyclerView(rvList)
        emptyView = LayoutInflater.from(context)
                .inflate(R.layout.empty_study_plan_person_course, null, false)
        emptyView?.findViewById<TextView>(R.id.tvCourseNotOpen)?.let {
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            it.movementMethod = LinkMovementMethod.getInstance()
            val emptyText = SpanUtils()
            emptyText.append("您已经完成所有的学习，您可以")
            emptyText.append("关闭“仅显示未完成的课程”")
            emptyText.setClickSpan(ToggleUnfinishedSpan(it, this))
            emptyText.append("查看所有课程")
            it.text = emptyText.create()
        }
        courseAdapter.setHeaderView(createHeaderView())
        // Keeps the header shown together with the empty view when no course passes the filter.
        courseAdapter.setHeaderAndEmpty(true)
        courseAdapter.setEmptyView(emptyView)

        courseAdapter.setOnItemClickListener { _, _, position ->
            val item = visibleCourses[position]
            // Taps that isFastClick reports as too quick are ignored.
            if (!ClickUtils.isFastClick()) {
                // Only privInvalidType 0 continues to study routing. Type 2 offers the
                // deleted-course dialog, and any other value shows an invalid-course toast.
                if (item.privInvalidType == 0) {
                    when (item.mlcEasyStatus) {
                        "3" -> {
                            val resultFragment = CourseStudyResultNewFragment.newInstance(
                                    item.courseCode, item.mlcId, item.privId
                            )
                            EventBus.post(StartFragmentEvent(resultFragment))
                        }
                        else -> {
                            // If the parent is not StudyPlanPersonDetailNewFragment, the tap does
                            // nothing.
                            if (parentFragment is StudyPlanPersonDetailNewFragment) {
                                ((parentFragment) as StudyPlanPersonDetailNewFragment).mData.let {
                                    // A plan under way ("5"), or one whose canLearnType "1" lets
                                    // study go on after it ends, begins a course not begun or
                                    // continues a begun one, and the list reloads from page 1. For
                                    // status "3" only the plan start date is shown. Any other plan
                                    // refuses the course.
                                    when {
                                        // && binds tighter than ||. So status "3" with
                                        // canLearnType "1" fails this test and reaches the
                                        // start-date branch, while status "5" passes whatever its
                                        // canLearnType.
                                        it.status == "5" || it.status != "3" && it.canLearnType == "1" -> {
                                            when (item.mlcEasyStatus) {
                                                "1" -> {
                                                    PurviewPresenter(context).startStudyNew(
                                                            UPurViewItem(
                                                                    privFromId = item.planId,
                                                                    uliId = item.uliId,
                                                                    privFrom = item.privFrom,
                                                                    courseCode = item.courseCode,
                                                                    privLearnType = item.privLearnType
                                                            )
                                                    )
                                                }
                                                "2" -> {
                                                    startCourseLearning(item)
                                                }
                                            }
                                            // Reloads page 1 after any start attempt, including
                                            // when mlcEasyStatus is neither "1" nor "2" and
                                            // nothing was started.
                                            loadCourses(false)
                                            return@setOnItemClickListener
                                        }
                                        it.status == "3" -> {
                                            showToast("该学习计划于" + DateUtils.formatDateSafe(it.startTime) + "开启")
                                            return@setOnItemClickListener
                                        }
                                    }
                                    // Reached when neither branch matched, for example status "4"
                                    // with canLearnType "0".
                                    showToast("计划到期后，不允许学习课程")

                                }
                            }
                        }
                    }
                } else if (item.privInvalidType == 2) {
                    showDeletedCourseDialog()
                } else {
                    showToast("此课程已失效")
                }
            }
        }
        adapter = courseAdapter
    }

    private fun showDeletedCourseDialog() {
        // Shows the deleted-course message with contact-administrator and acknowledge buttons. The
        // click callback ignores which button was pressed.
        ComNoTitleDialog(
                context!!, getString(
                R.string.course_already_deleted_please_contact_administator
        )
        ) { _, _ ->
        }
                .setPositiveButton(getString(R.string.contact_the_administrator))
                .setNegativeButton(getString(R.string.know)).show()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first request runs here, after onViewCreated has set up rvList and the adapter.
        loadCourses(false)
    }

    /**
     * A refresh scrolls to the top and requests page 1, while loadMore requests the next page. The
     * presenter returns the result through showPurchaseCourses with the same flag.
     */
    fun loadCourses(loadMore: Boolean) {
        //第一次加载和刷新
        if (!loadMore) {
            // Touches rvList, so it must not run before the view exists.
            rvList.smoothScrollToPosition(0)
            pageIndex = 1
        } else {
            ++pageIndex
        }
        presenter?.loadPurchasedCourses(
                loadMore, planDetail?.id ?: "",
                pageIndex.toString(), "-1"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initRecyclerView because the header built there fills its rows from
        // planDetail.
        planDetail = arguments?.getSerializable("arg_bean") as StudyPlanDetailBean?
        initRecyclerView()
    }

    override fun showPurchaseCourses(
            loadMore: Boolean,
            data: BaseResultItems<List<PurchaseCourseItemBean>>
    ) {
        // A load-more page is appended, while a refresh replaces everything and puts pageIndex
        // back to 1.
        if (loadMore) {
            loadedCourses.addAll(data.items)
        } else {
            //刷新
            pageIndex = 1
            loadedCourses.clear()
            loadedCourses.addAll(data.items)
        }
        updateCourseList()
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Example: with a total of 25, pages of 10, 10 and 5 reach size 25 and end paging.
        // Reaching the total stops further load-more requests.
        if (totalCount <= loadedCourses.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun showPurchaseLoading(loading: Boolean) {
        // On true, pageIndex is stepped back so the next load-more asks for the same page again,
        // and the adapter shows its load-failed state.
        if (loading) {
            --pageIndex
            adapter?.loadMoreFail()
        }
    }
}
