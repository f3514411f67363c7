/*
 * Shows a finished course's study result: a tabbed pager of child pages plus buttons for the
 * certificate, transcript, test result and restudy. onViewCreated wires the buttons and asks the
 * presenter to load the course using the three arguments from newInstance. The presenter answers
 * through showCourseInfo, which stores the first detail it receives, builds the tab list, and
 * fills the intro and catalog pages, the pentagon chart and the button visibilities. The stored
 * courseDetail is shared by every click handler, and each returns early while it is still null.
 * Restudy goes through a confirm dialog that hands the matching purview item to a
 * PurviewPresenter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultCatalogNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultNoteNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseResultTalkNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroNewFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_course_study_result_new.*
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyResultNewFragment : CourseInfoView() {

    /**
     * Parallel to tabTitles: pager position i shows fragments[i] under tabTitles[i]. Both are
     * replaced on every setupTabFragments call, and the adapter reads them at call time.
     */
    private var fragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit
     * getCourseDetail() function below, which has the same signature.
     */
    @get:JvmName("courseDetailValue")
    var courseDetail: CourseDetailBean? = null
    private val layoutIdLazy by lazy { R.layout.fragment_course_study_result_new }
    /**
     * Matches the tag FragmentPagerAdapter gives each page it adds: "android:switcher:", the pager
     * id, ":", then the item id, which defaults to the position. Pages restored by
     * childFragmentManager after recreation can then be found and reused instead of created twice.
     */
    private val switcherTagPrefix = "android:switcher:" + R.id.viewPager + ":"

    private fun setupViewPager() {
        // The adapter is created only once; later showCourseInfo calls only replace fragments and
        // tabTitles, which the existing adapter reads when asked.
        viewPager.adapter?.let {
            return
        }
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment = fragments!![position]
            override fun getCount(): Int = tabTitles!!.size
            override fun getPageTitle(position: Int): CharSequence? = tabTitles!![position]
        }
        // Keeps every page alive off screen: 4 tabs give a limit of 3 and 3 tabs give 2. This way
        // the intro and catalog fragments stay attached while showCourseInfo pushes data into
        // them.
        viewPager.offscreenPageLimit = tabTitles!!.size - 1
        topTab.setViewPager(viewPager)
    }

    private fun bindActionButtons() {
        ivBack.setOnClickListener {
            onBackPressedSupport()
        }
        tvReStudy.setOnClickIsLoginIn {
            handleRestudyPurview()
        }
        tvSeeCert.setOnClickListener {
            // Both guards return silently, and the certificate page opens only when uPurviewCert
            // is present, using its link.
            if (courseDetail == null) return@setOnClickListener
            if (ClickUtils.isFastClick()) return@setOnClickListener
            courseDetail?.uPurviewCert?.let {
                val fragment = MyWebViewFragment.newInstanceWithCert(getString(R.string.cert_detail), it.link, it)
                start(fragment)
            }
        }
        tvSeeTranscript.setOnClickListener {
            if (courseDetail == null) return@setOnClickListener
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // mlcId is held as a string and parsed to Int here; coursePurviewInfo is dereferenced
            // with !!, so it has to be present once courseDetail is loaded.
            val fragment = TranscriptFragment.newInstance(courseDetail!!.coursePurviewInfo!!.mlcId.toInt())
            start(fragment)
        }
        tvCheckTestResult.setOnClickListener {
            if (courseDetail == null) return@setOnClickListener
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // The third argument is true only when courseExamId equals "-1", while the button
            // itself stays hidden unless courseExamId parses above 0 in showCourseInfo.
            val fragment = ExerciseResultFragment.newInstance(
                null, courseDetail!!.courseExamId, courseDetail!!.courseExamId == "-1", null, null,
                courseDetail!!.coursePurviewInfo!!.mlcId, null, null, true
            )
            start(fragment)
        }
    }

    private fun requestCourseDetail() {
        val p = presenter
        if (p != null) {
            // Missing arguments fall back to empty strings rather than skipping the request;
            // nothing is requested at all when presenter is null.
            val courseCode = arguments?.getString(ARG_COURSE_CODE) ?: ""
            val mlcId = arguments?.getString(ARG_MLC_ID) ?: ""
            val mlcPriId = arguments?.getString(ARG_MLC_PRI_ID) ?: ""
            p.loadCourseInfo(courseCode, mlcId, mlcPriId, true)
        }
    }

    private fun setupTabFragments() {
        // Each page is looked up by its pager tag first and created only when absent.
        val introFragment = childFragmentManager.findFragmentByTag(switcherTagPrefix + 0)
            ?: CourseStudyIntroNewFragment.newInstance()
        // courseDiscussOpen == 0 drops the discussion tab, giving intro, catalog and note. Any
        // other value, or a null courseDetail, gives four tabs with discuss third. Intro and
        // catalog stay at positions 0 and 1 in both layouts.
        if (courseDetail != null && courseDetail!!.courseDiscussOpen == 0) {
            fragments = arrayListOf(
                introFragment,
                childFragmentManager.findFragmentByTag(switcherTagPrefix + 1) ?: CourseResultCatalogNewFragment.newInstance(),
                childFragmentManager.findFragmentByTag(switcherTagPrefix + 2) ?: CourseResultNoteNewFragment.newInstance()
            )
            tabTitles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.note))
        } else {
            fragments = arrayListOf(
                introFragment,
                childFragmentManager.findFragmentByTag(switcherTagPrefix + 1) ?: CourseResultCatalogNewFragment.newInstance(),
                childFragmentManager.findFragmentByTag(switcherTagPrefix + 2) ?: CourseResultTalkNewFragment.newInstance(),
                childFragmentManager.findFragmentByTag(switcherTagPrefix + 3) ?: CourseResultNoteNewFragment.newInstance()
            )
            tabTitles = arrayOf(
                getString(R.string.intro), getString(R.string.catalog),
                getString(R.string.discuss), getString(R.string.note)
            )
        }
        setupViewPager()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val defaultHorizontalAnimator = super.onCreateFragmentAnimator()
        // Keeps the library's default animator but sets its exit animation to 0.
        defaultHorizontalAnimator.setExit(0)
        return defaultHorizontalAnimator
    }

    override fun showCourseInfo(data: CourseDetailBean?) {
        // The load can finish after the view is gone, and the synthetic view references would then
        // be unusable, so the result is dropped.
        if (view == null) {
            return
        }
        if (data == null) {
            showResToast(R.string.load_data_fail)
            onBackPressedSupport()
            return
        }
        // Only the first detail is kept. Later calls still refresh the UI from data, but
        // courseDetail, used by the click handlers and the certificate check below, keeps its
        // first value.
        if (courseDetail == null) {
            courseDetail = data
        }
        setupTabFragments()
        // Example: courseExamId "12" shows the button, while "0" or "-1" hides it.
        tvCheckTestResult.visibility = if ((data.courseExamId.toInt() > 0)) View.VISIBLE else View.GONE
        val haveCert = this.courseDetail?.uPurviewCert != null
        // The certificate button needs a certificate on the stored detail and a status other than
        // "ffail".
        tvSeeCert.visibility = if (haveCert && data.coursePurviewInfo?.mlcStatus != "ffail") View.VISIBLE else View.GONE

        // fragments first item need CoursePurviewInfo
        if (fragments?.get(0) != null) {
            // The position is found by tab title, so the lookup holds for both the three-tab and
            // four-tab layouts. The intro page is also told whether mlcPrivFrom is "plan".
            val intro = fragments!![tabTitles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroNewFragment
            intro.bindDetail(data, data.coursePurviewInfo!!.mlcPrivFrom == "plan");
        }

        if (fragments?.get(1) != null) {
            val catalog = fragments!![tabTitles!!.indexOf(getString(R.string.catalog))] as CourseResultCatalogNewFragment
            catalog.showCourseDetail(data)
        }

        if (data.uPurviewRecordList.isNotEmpty()) {
            // Only the first record feeds the chart, with each score parsed to Int. The chart's
            // maximum was set to 100 in onViewCreated.
            val record = data.uPurviewRecordList[0]
            // pentagon chart: focus, speed, discuss, note and test scores
            pvPentagon?.setMScoreData(
                intArrayOf(record.mlcFocusScore.toInt(), record.mlcSpeedScore.toInt(), record.mlcDiscussScore.toInt(), record.mlcNoteScore.toInt(), record.mlcTestScore.toInt())
            )
        }
        data.coursePurviewInfo?.let { info ->
            tvNotPass.text = getString(if (data.courseCertType == "has") R.string.you_test_was_failed_without_cert else R.string.you_test_was_failed)
            tvNotPass.visibility = if (info.mlcStatus == "ffail" && info.mlcLearnMode == "wc") View.VISIBLE else View.GONE
        }

        // Comparing with true hides the button when coursePurviewInfo or the flag is null.
        if (data.coursePurviewInfo?.showRepoRestartBtn == true) {
            tvReStudy.visibility = View.VISIBLE
        } else {
            tvReStudy.visibility = View.GONE
        }
    }

    override fun createPresenter(): CourseInfoPresenter {
        // Throws if called while the fragment has no context, because of context!!.
        return CourseStudyResultPresenter(context!!)
    }

    /**
     * An empty result closes this page, just as a null result does in showCourseInfo.
     */
    override fun showInfoEmpty() {
        onBackPressedSupport()
    }

    fun getCourseDetail(): CourseDetailBean? {
        return courseDetail
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = layoutIdLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pvPentagon?.let {
            // Sets the chart maximum before any scores arrive through showCourseInfo.
            it.setMMaxScore(100)
        }
        bindActionButtons()
        // Loading starts only after the view exists, because showCourseInfo writes straight into
        // views.
        requestCourseDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleRestudyPurview() {
        if (courseDetail == null) return
        val uListTag = ArrayList<UPurViewItem>()
        // Collects the uPurviewList entries whose privId equals the current mlcPrivId and uses the
        // first. If none match, modes "2" and "3" return without showing anything through the ?:
        // return.
        courseDetail?.uPurviewList?.filterTo(uListTag) {
            it.privId == courseDetail!!.coursePurviewInfo!!.mlcPrivId
        }
        val uPurViewItem = uListTag.getOrNull(0)
        // Mode "1" asks to buy again. Mode "2" restudies only when cpyNotAssignNum is not 0 and
        // otherwise shows the insufficient-times dialog. Mode "3" restudies after a warning that
        // records are cleared. Any other value does nothing.
        when (courseDetail!!.coursePurviewInfo?.reAssignMode) {
            "1" -> {
                showRebuyDialog(courseDetail!!)
            }
            "2" -> {
                // The safe call makes a null coursePurviewInfo or count also compare as not 0, so
                // that case goes on to the confirm dialog.
                if (courseDetail!!.coursePurviewInfo?.cpyNotAssignNum != 0) {
                    showRestudyConfirmDialog(uPurViewItem ?: return, getString(R.string.restudy_will_consume_you_cpys_study_times), getString(R.string.re_study), courseDetail!!.coursePurviewInfo?.mlcId)
                } else {
                    showInsufficientTimesDialog()
                }
            }
            "3" -> {
                showRestudyConfirmDialog(uPurViewItem ?: return, getString(R.string.re_study_will_clear_all_video_and_test_record), getString(R.string.sure), courseDetail!!.coursePurviewInfo?.mlcId)
            }
        }
    }

    private fun showInsufficientTimesDialog() {
        ComNoTitleDialog(context, "当前课次不足，请联系培训负责人购买当前课程的课次。", { _, _ -> }).setNegativeButtonHint(true).setPositiveButton(getString(R.string.know)).show()
    }

    private fun showRestudyConfirmDialog(uPurViewItem: UPurViewItem, message: String, confirmText: String, mlcId: String?) {
        // The callback's second argument selects the confirm path; any other outcome does nothing.
        ComNoTitleDialog(context, message) { dialog, sure ->
            if (sure) {
                val listener = object : PurviewPresenter.PurviewListener {
                    override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                    }

                    override fun onCreateFail(code: String?, msg: String?) {
                        // Only PH100088 is handled, by swapping this dialog for the
                        // insufficient-times dialog. Other failure codes and success have no
                        // handling here.
                        if (code == "PH100088") {
                            dialog.dismiss()
                            showInsufficientTimesDialog()
                        }
                    }
                }
                // Learn type "cust" goes through the supervision dialog, and any other type
                // submits the record directly with an empty second argument. Each branch builds
                // its own PurviewPresenter and attaches the listener after starting the call.
                if (uPurViewItem.privLearnType == "cust") {
                    val presenter = PurviewPresenter(context)
                    presenter.showSupervisionDialog(uPurViewItem, true, mlcId)
                    presenter.setListener(listener)
                } else {
                    val presenter = PurviewPresenter(context)
                    presenter.submitPurviewRecord(uPurViewItem, "", mlcId)
                    presenter.setListener(listener)
                }
            }
        }.setTitleCenter().setNegativeButton(getString(R.string.cancel)).setPositiveButton(confirmText).show()
    }

    private fun showRebuyDialog(detail: CourseDetailBean) {
        ComNoTitleDialog(context, "如需重新学习此课程，请先再次购买此课程。", { _, sure ->
            if (sure) {
                // Opens the course detail page by posting an event instead of calling start,
                // passing the course code and cover URL.
                EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(detail.courseCode, detail.courseCoverFileUrl)))
            }
        }).setTitleCenter().setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.go_to_buy)).show()
    }

    companion object {
        private const val ARG_COURSE_CODE = "arg_course_code"
        private const val ARG_MLC_ID = "arg_mlc_id"
        private const val ARG_MLC_PRI_ID = "arg_mlc_pri_id"
        @JvmStatic
        fun newInstance(courseCode: String, mlcId: String, mlcPriId: String): CourseStudyResultNewFragment {
            // Stores the values under the keys that requestCourseDetail reads back.
            return CourseStudyResultNewFragment().withArguments(
                ARG_COURSE_CODE to courseCode,
                ARG_MLC_ID to mlcId,
                ARG_MLC_PRI_ID to mlcPriId
            )
        }
    }
}
