/*
 * Shows a course's study result screen, including a five-part score chart, certificate and
 * transcript buttons, a failure notice, a restudy button and tabbed child pages. Once the view
 * exists, onViewCreated asks the presenter to load course info from the three string arguments,
 * and the presenter answers through showCourseInfo or showInfoEmpty. showCourseInfo keeps the
 * first non-null detail in courseDetail, then lets setupFragments choose three or four tabs and
 * attach the pager once. It then pushes the detail into the intro and catalog pages and sets the
 * visibility of each widget. The restudy button goes through handleRestudy, which uses
 * reAssignMode to pick a purchase dialog, a no-count dialog, or a confirm dialog that submits a
 * record through PurviewPresenter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.contract.CourseInfoPresenter
import com.lorvovo.hsehome.mvp.contract.CourseInfoView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyResultPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultNoteFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultTalkFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.PentagonView
import kotlinx.android.synthetic.main.fragment_course_study_result.*
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyResultFragment : CourseInfoView() {
    /**
     * Parallel to fragmentList, so titles[i] labels fragmentList[i]. Both stay null until
     * setupFragments runs, and the pager adapter dereferences them with !!.
     */
    private var titles: Array<String>? = null
    private var fragmentList: List<Fragment>? = null
    /**
     * Readable outside this class but assigned only in showCourseInfo, and only while it is still
     * null. Later results never replace it, so the click handlers and the discuss-tab choice use
     * the first detail received.
     */
    var courseDetail: CourseDetailBean? = null
        private set
    private val layoutIdLazy by lazy { R.layout.fragment_course_study_result }

    // FragmentPagerAdapter 为子 Fragment 生成的 tag 前缀
    private val tagPrefix = "android:switcher:${R.id.viewPager}:"

    companion object {
        @JvmStatic
        fun newInstance(
            courseCode: String,
            mlcId: String,
            mlcPriId: String,
        ): CourseStudyResultFragment {
            // The argument keys must match the ones read back in requestStudyRecord, or the
            // presenter receives empty strings.
            return CourseStudyResultFragment().withArguments(
                "arg_course_code" to courseCode,
                "arg_mlc_id" to mlcId,
                "arg_mlc_pri_id" to mlcPriId,
            )
        }
    }

    private fun setupViewPager() {
        // Attaches the adapter only once. Later calls rely on the adapter reading titles and
        // fragmentList each time it is asked, so it sees whatever setupFragments stored last.
        if (viewPager.adapter != null) return

        viewPager.adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount() = titles!!.size

                override fun getItem(position: Int) = fragmentList!![position]

                override fun getPageTitle(position: Int) = titles!![position]
            }
        // Keeps every page alive beside the current one. With four tabs the limit is 3, and with
        // three tabs it is 2.
        viewPager.offscreenPageLimit = titles!!.size - 1
        topTab.setViewPager(viewPager)
    }

    private fun initViews() {
        ivBack.setOnClickListener { pop() }

        tvReStudy.setOnClickIsLoginIn {
            handleRestudy()
        }

        tvSeeCert.setOnClickListener {
            // Ignores taps that arrive before the detail has loaded, and taps that
            // ClickUtils.isFastClick reports as too quick. Nothing opens when the detail has no
            // uPurviewCert.
            if (courseDetail == null || ClickUtils.isFastClick()) return@setOnClickListener
            courseDetail?.uPurviewCert?.let {
                start(
                    MyWebViewFragment.newInstanceWithCert(getString(R.string.cert_detail), it.link, it),
                )
            }
        }

        tvSeeTranscript.setOnClickListener {
            if (courseDetail == null || ClickUtils.isFastClick()) return@setOnClickListener
            // Requires coursePurviewInfo to be present and its mlcId to parse as an Int. A
            // non-numeric string makes toInt throw.
            start(TranscriptFragment.newInstance(courseDetail!!.coursePurviewInfo!!.mlcId.toInt()))
        }
    }

    private fun requestStudyRecord() {
        // Nothing is requested while presenter is null. A missing argument is sent as an empty
        // string.
        presenter?.let { presenter ->
            val courseCode = arguments?.getString("arg_course_code") ?: ""
            val mlcId = arguments?.getString("arg_mlc_id") ?: ""
            val mlcPriId = arguments?.getString("arg_mlc_pri_id") ?: ""
            presenter.loadCourseInfo(courseCode, mlcId, mlcPriId, true)
        }
    }

    private fun setupFragments() {
        // Pages are looked up by tagPrefix plus their position, so pages that childFragmentManager
        // already holds are reused rather than duplicated. For example, the note page in the
        // four-tab layout has tag suffix "3".
        val existingIntroFragment = childFragmentManager.findFragmentByTag(tagPrefix + "0")

        // The discuss tab is dropped only when courseDiscussOpen is exactly 0. A null courseDetail
        // makes this false, so the four-tab layout is used.
        val isDiscussPanelGone = courseDetail?.courseDiscussOpen == 0
        if (isDiscussPanelGone) {
            val catalogFragment =
                childFragmentManager.findFragmentByTag(tagPrefix + "1")
                    ?: CourseResultCatalogFragment.newInstance()
            val noteFragment =
                childFragmentManager.findFragmentByTag(tagPrefix + "2")
                    ?: CourseResultNoteFragment.newInstance()

            // In the three-tab layout the positions are intro 0, catalog 1 and note 2. This
            // matches the tag suffixes used above.
            fragmentList =
                listOf(
                    existingIntroFragment ?: CourseStudyIntroFragment.createInstance(),
                    catalogFragment,
                    noteFragment,
                )
            titles =
                arrayOf(
                    getString(R.string.intro),
                    getString(R.string.catalog),
                    getString(R.string.note),
                )
        } else {
            val catalogFragment =
                childFragmentManager.findFragmentByTag(tagPrefix + "1")
                    ?: CourseResultCatalogFragment.newInstance()
            val discussFragment =
                childFragmentManager.findFragmentByTag(tagPrefix + "2")
                    ?: CourseResultTalkFragment.newInstance()
            val noteFragment =
                childFragmentManager.findFragmentByTag(tagPrefix + "3")
                    ?: CourseResultNoteFragment.newInstance()

            // In the four-tab layout the positions are intro 0, catalog 1, discuss 2 and note 3.
            fragmentList =
                listOf(
                    existingIntroFragment ?: CourseStudyIntroFragment.createInstance(),
                    catalogFragment,
                    discussFragment,
                    noteFragment,
                )
            titles =
                arrayOf(
                    getString(R.string.intro),
                    getString(R.string.catalog),
                    getString(R.string.discuss),
                    getString(R.string.note),
                )
        }

        setupViewPager()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // Keeps the default animator but sets its exit animation resource to 0.
        return super.onCreateFragmentAnimator().also { it.setExit(0) }
    }

    override fun showCourseInfo(courseDetail: CourseDetailBean?) {
        // Drops a result that arrives when the fragment has no view, because the synthetic widget
        // references need one.
        if (view == null) return

        // A null result shows a load-failure toast and closes the screen.
        if (courseDetail == null) {
            showResToast(R.string.load_data_fail)
            pop()
            return
        }

        if (this.courseDetail == null) {
            this.courseDetail = courseDetail
        }

        setupFragments()

        // The certificate button shows only when a certificate exists and the status is not
        // "ffail". The certificate check reads the stored detail, while the status check reads the
        // new one.
        tvSeeCert.isVisible =
            when {
                this.courseDetail?.uPurviewCert != null -> courseDetail.coursePurviewInfo?.mlcStatus != "ffail"
                else -> false
            }

        // Intro sits at position 0 and catalog at position 1 in both layouts, so the indexOf
        // lookups give 0 and 1 and the casts hold. bindCourse gets true only when mlcPrivFrom is
        // "plan", and it needs coursePurviewInfo to be non-null.
        if (fragmentList?.get(0) != null) {
            (fragmentList!![titles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroFragment).bindCourse(
                courseDetail,
                courseDetail.coursePurviewInfo!!.mlcPrivFrom == "plan",
            )
        }

        if (fragmentList?.get(1) != null) {
            (fragmentList!![titles!!.indexOf(getString(R.string.catalog))] as CourseResultCatalogFragment)
                .showCourseDetail(courseDetail)
        }

        // Only the first entry of uPurviewRecordList feeds the chart. Its five scores go in the
        // order focus, speed, discuss, note, test, each converted with toInt, against the maximum
        // of 100 set in onViewCreated.
        if (courseDetail.uPurviewRecordList.isNotEmpty()) {
            val coursePurviewInfo = courseDetail.uPurviewRecordList[0]
            pvPentagon?.setMScoreData(
                intArrayOf(
                    coursePurviewInfo.mlcFocusScore.toInt(),
                    coursePurviewInfo.mlcSpeedScore.toInt(),
                    coursePurviewInfo.mlcDiscussScore.toInt(),
                    coursePurviewInfo.mlcNoteScore.toInt(),
                    coursePurviewInfo.mlcTestScore.toInt(),
                ),
            )
        }

        // When coursePurviewInfo is null, tvNotPass keeps its layout state. Otherwise the message
        // depends on whether courseCertType is "has". The notice is visible only for status
        // "ffail" together with learn mode "wc".
        courseDetail.coursePurviewInfo?.let {
            tvNotPass.text =
                getString(
                    if (courseDetail.courseCertType == "has") {
                        R.string.you_test_was_failed_without_cert
                    } else {
                        R.string.you_test_was_failed
                    },
                )
            tvNotPass.isVisible =
                it.mlcStatus == "ffail" && it.mlcLearnMode == "wc"
        }

        val coursePurviewInfo = courseDetail.coursePurviewInfo

        // The restudy button is visible only when coursePurviewInfo exists and its
        // showRepoRestartBtn is true.
        if (coursePurviewInfo != null && coursePurviewInfo.showRepoRestartBtn) {
            tvReStudy.visibility = View.VISIBLE
        } else {
            tvReStudy.visibility = View.GONE
        }
    }

    /**
     * Uses context!!, so this must be called while the fragment is attached.
     */
    override fun createPresenter(): CourseInfoPresenter = CourseStudyResultPresenter(context!!)

    /**
     * An empty result closes the screen instead of showing a blank page.
     */
    override fun showInfoEmpty() {
        pop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The chart's maximum is set, and the listeners are wired, before the request is sent, so
        // both are in place when showCourseInfo runs.
        pvPentagon?.mMaxScore = 100
        initViews()
        requestStudyRecord()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Intentionally empty here; view setup happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId() = layoutIdLazy

    /**
     * A listener that ignores both buttons, for dialogs that only need acknowledging.
     */
    private object EmptyCloseListener : ComNoTitleDialog.OnCloseListener {
        override fun onClick(
            dlg: Dialog,
            confirm: Boolean,
        ) {
        }
    }

    private class OpenCourseDetailListener(private val bean: CourseDetailBean) : ComNoTitleDialog.OnCloseListener {
        override fun onClick(
            dlg: Dialog,
            confirm: Boolean,
        ) {
            // Only the confirm button acts. It posts a StartFragmentEvent that opens the course
            // detail page with the bean's code and cover URL.
            if (confirm) {
                EventBus.post(
                    StartFragmentEvent(
                        CourseDetailFragment.newInstance(
                            bean.courseCode,
                            bean.courseCoverFileUrl,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Offers purchase, and OpenCourseDetailListener opens the course page if the user confirms.
     */
    private fun showRestudyPurchaseDialog(coursePurviewInfo: CourseDetailBean) {
        ComNoTitleDialog(
            context,
            "如需重新学习此课程，请先再次购买此课程。",
            OpenCourseDetailListener(coursePurviewInfo),
        ).setTitleCenter()
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.go_to_buy))
            .show()
    }

    /**
     * Has a single acknowledgement button, and its listener ignores the result.
     */
    private fun showInsufficientDialog() {
        ComNoTitleDialog(
            context,
            "当前课次不足，请联系培训负责人购买当前课程的课次。",
            EmptyCloseListener,
        ).setNegativeButtonHint(true)
            .setPositiveButton(getString(R.string.know))
            .show()
    }

    /** 函数: 处理学习结果页面中"重新学习"按钮的点击事件. **/
    private fun handleRestudy() {
        // The restudy record is the uPurviewList item whose privId equals
        // coursePurviewInfo.mlcPrivId; without one, modes "2" and "3" do nothing. A reAssignMode
        // other than "1", "2" or "3", or null, does nothing.
        val criterion = courseDetail ?: return
        val list = criterion.uPurviewList
        // The lambda, and so its !! calls, runs only when uPurviewList is non-empty. At this point
        // courseDetail is the same object as criterion.
        val itemsInCharge =
            list.filter { item ->
                item.privId == courseDetail!!.coursePurviewInfo!!.mlcPrivId
            }
        val purviewItem = itemsInCharge.getOrNull(0)

        when (criterion.coursePurviewInfo?.reAssignMode) {
            "1" -> {
                showRestudyPurchaseDialog(criterion)
            }

            "2" -> {
                // A null cpyNotAssignNum counts as non-zero and leads to the confirm dialog. Only
                // an exact 0 shows the no-count dialog.
                if (criterion.coursePurviewInfo?.cpyNotAssignNum != 0) {
                    showRestudyConfirmDialog(
                        purviewItem ?: return,
                        getString(R.string.restudy_will_consume_you_cpys_study_times),
                        getString(R.string.re_study),
                        criterion.coursePurviewInfo?.mlcId,
                    )
                } else {
                    showInsufficientDialog()
                }
            }

            "3" -> {
                showRestudyConfirmDialog(
                    purviewItem ?: return,
                    getString(R.string.re_study_will_clear_all_video_and_test_record),
                    getString(R.string.sure),
                    criterion.coursePurviewInfo?.mlcId,
                )
            }
        }
    }

    private fun showRestudyConfirmDialog(
        purviewItem: UPurViewItem,
        messageHint: String,
        confirmHint: String,
        mlcId: String?,
    ) {
        ComNoTitleDialog(
            context,
            messageHint,
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(
                    dlg: Dialog,
                    confirm: Boolean,
                ) {
                    // Cancel only closes the dialog. Confirm builds a listener and starts the
                    // request.
                    if (confirm) {
                        val listener =
                            object : PurviewPresenter.PurviewListener {
                                override fun onRecordSuccess(
                                    data: CoursePurviewInfo,
                                    item: UPurViewItem,
                                ) {
                                }

                                override fun onCreateFail(
                                    code: String?,
                                    message: String?,
                                ) {
                                    // onRecordSuccess does nothing. On failure, only code
                                    // "PH100088" is handled: it closes this dialog and shows the
                                    // no-count dialog. Every other code is ignored.
                                    when (code) {
                                        "PH100088" -> {
                                            dlg.dismiss()
                                            showInsufficientDialog()
                                        }
                                    }
                                }
                            }

                        // For learn type "cust", the request goes through showSupervisionDialog
                        // with true and mlcId. Any other type calls submitPurviewRecord with mlcId
                        // as the remark. In both branches the call inside apply runs before
                        // setListener attaches the listener.
                        if (purviewItem.privLearnType == "cust") {
                            PurviewPresenter(context)
                                .apply {
                                    showSupervisionDialog(purviewItem, true, mlcId)
                                }.setListener(listener)
                        } else {
                            PurviewPresenter(context)
                                .apply {
                                    submitPurviewRecord(purviewItem, remark = mlcId)
                                }.setListener(listener)
                        }
                    }
                }
            },
        ).setTitleCenter()
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(confirmHint)
            .show()
    }
}
