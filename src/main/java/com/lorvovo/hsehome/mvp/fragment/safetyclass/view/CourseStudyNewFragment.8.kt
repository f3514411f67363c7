package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.Bitmap
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteNewFragment
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_new.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

open class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment =
            CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
    }

    private var faceRecognitionHelper: FaceRecognizer? = null
    private var fragments: MutableList<Fragment>? = null
    private var tabTitles: Array<String>? = null

    private var learnTicket: CourseLearnTicket? = null
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var purviewItem: UPurViewItem? = null
    private var courseDetail: CourseDetailBean? = null

    private var canLearn = false
    private var cameraClosed = false
    private var dragEnabled: Boolean = false
    private var finished = false
    private var autoStartStudy = false
    private var popupWindow: PopupWindow? = null
    private var faceCheckPaused = false
    private var faceCheckPopupShown = false
    private val faceCheckRequestCode: Int
    private var cameraRetryLimit = 0

    private var camera: Camera? = null
    private lateinit var cameraLayoutParams: ViewGroup.LayoutParams

    private var maxPhotos = 0
    private var exitMillis = 0

    override fun showCourseDetail(i01: CourseDetailBean?) {
        Logger.d("学习页面数据：loadCourseDetailSuc")
        if (i01 == null) {
            showResToast(R.string.data_is_wrong)
            return
        }
        courseDetail = i01
        coursePurviewInfo = i01.coursePurviewInfo
        // The first purview entry whose privId matches mlcPrivId becomes purviewItem; with no
        // match, purviewItem keeps whatever it held before.
        listOf(*i01.uPurviewList.toTypedArray()).filter {
            coursePurviewInfo?.mlcPrivId == it.privId
        }.also {
            if (it.isNotEmpty()) purviewItem = it[0]
        }
        leftTvTitle.apply {
            text = i01.courseTitle
            visibility = View.VISIBLE
        }
        setupTabFragments()
        // Requires isCanLearn and its status to be non-null; if either is null the !! throws here,
        // after the title and tabs are already set up.
        i01.isCanLearn?.status!!.also {
            this@CourseStudyNewFragment.canLearn = it
            if (!it) {
                // The counter rises on every refresh that forbids learning, so the dialog appears
                // only on the first such refresh of this fragment instance.
                if (++this.cameraRetryLimit == 1) showDialog(getString(R.string.i_know), i01.isCanLearn!!.desc, true)
                rlCamera.visibility = View.GONE
                ivHorCamera.visibility = View.GONE
                ivVerticalCamera.visibility = View.GONE
            }
        }
        ivCoursePic.loadOssDefaultHseBannerPic(i01.courseCoverFileUrl)
        // A status not listed here leaves tvStartStudy with its previous text.
        when (courseDetail?.coursePurviewInfo?.mlcStatus) {
            "tc-fail" -> tvStartStudy.text = getString(R.string.course_test_check_fail)
            "tc-wait" -> tvStartStudy.text = getString(R.string.course_test_is_checking)
            "failed" -> tvStartStudy.text = getString(R.string.course_test_check_fail)
            "finish" -> tvStartStudy.text = "点击" + getString(R.string.start_course_test)
            "passed" -> {
                tvStartStudy.text = "点击" + getString(R.string.see_results)
                if (!isHidden) showDialog(getString(R.string.see_results), getString(R.string.had_learned_all_course))
            }
            "waitcheck" -> tvStartStudy.text = getString(R.string.course_is_checking)
            "init" -> {
                gsyVideo?.apply { if (isInPlayingState) pauseVideo() }
                GSYVideoManager.releaseAllVideos()
                viewPager?.currentItem = 0
                (fragments!![findCatalogTabIndex()] as CourseStudyCatalogNewFragment).highlightItem("")
                (fragments!![findNoteTabIndex()] as CourseStudyNoteNewFragment).setItemId("")
                ivCoursePic.visibility = View.VISIBLE
                tvStartStudy.visibility = View.VISIBLE
                tvStartStudy.text = "点击" + getString(R.string.start_study)
            }
            "todo" -> tvStartStudy.text = "点击" + getString(R.string.finish_test)
            "ffail" -> tvStartStudy.text = "点击" + getString(R.string.see_results)
            "checkfail" -> tvStartStudy.text = getString(R.string.course_check_fail)
            "qtntodo" -> showQuestionnaire()
            "learning" -> tvStartStudy.text = "点击" + getString(R.string.continue_study)
        }
        setupStudyMenu(i01)
        // The intro tab is optional, so its fragment is bound only when its title is present.
        if (tabTitles!!.indexOf(getString(R.string.intro)) != -1)
            (fragments!![tabTitles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroNewFragment)
                .bindDetail(i01, purviewItem?.privFrom == "plan", i01.uPurviewList.size > 1)
        (fragments!![findCatalogTabIndex()] as CourseStudyCatalogNewFragment).updateCourseItems(i01, courseDetail?.coursePurviewInfo?.mlcStatus ?: "")
        // An auto-start only resumes playback when the status is still "learning"; any other
        // status leaves landscape, flushes the pending session records and resets the video cover.
        if (autoStartStudy) {
            if (coursePurviewInfo?.mlcStatus == "learning") {
                tvStartStudy.performClick()
            } else {
                if (isLandscape) activity?.onBackPressed()
                // 自动暂停和退出学习记录
                if (learnTicket != null && !finished && dragEnabled) {
                    // Integer division to whole seconds: 2500 ms gives "2", and anything under
                    // 1000 ms gives 0, which is sent as "1" so the reported time is never zero.
                    val time = exitMillis / 1000
                    val uCourseLearnRecordBeanExit = RetrofitApis.getApi().uploadCourseLearnRecord(
                        learnTicket!!.ltId, "exit", "normal", if (time == 0) "1" else "$time",
                        "${System.currentTimeMillis() / 1000}", "-1"
                    )
                    // Same seconds rounding as the exit record: 999 ms or less is reported as "1".
                    val timeMax = maxPhotos / 1000
                    val uCourseLearnRecordBeanMax =
                        RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "session_time", "-1",
                            if (timeMax == 0) "1" else "$timeMax",
                            "${System.currentTimeMillis() / 1000}", "-1"
                        )
                    // Both counters are cleared before the canLearn check, so a denied course
                    // discards the built records without submitting them.
                    maxPhotos = 0
                    exitMillis = 0
                    // Returning here also skips everything below, including clearing
                    // autoStartStudy and the camera and face-check steps.
                    if (!canLearn) return
                    presenter?.submitExitRecords(uCourseLearnRecordBeanExit, uCourseLearnRecordBeanMax, coursePurviewInfo!!.mlcId, "", true)
                }
                ivCoursePic.visibility = View.VISIBLE
                tvStartStudy.visibility = View.VISIBLE
                GSYVideoManager.releaseAllVideos()
                (fragments!![findCatalogTabIndex()] as CourseStudyCatalogNewFragment).highlightItem("")
                (fragments!![findNoteTabIndex()] as CourseStudyNoteNewFragment).setItemId("")
            }
            autoStartStudy = false
        }
        // The supervision screen opens only when both purview objects exist, uliId is zero or
        // negative and the wc learn mode applies.
        if (coursePurviewInfo != null && purviewItem != null && purviewItem?.uliId!! <= 0 && isWcLearnMode()) {
            startFragment(
                StudySupervisionFragment.newInstance(
                    coursePurviewInfo!!,
                    purviewItem!!,
                    true
                )
            )
        }
        // faceCheckPaused limits this to one attempt per instance, and the global loggedIn flag is
        // set before posting so other screens do not start the check again.
        if (i01.courseLearnCheckMode == "2" && !faceCheckPaused) {
            if (!AppSettings.loggedIn) {
                AppSettings.loggedIn = true
                EventBus.post(
                    StartFragmentEvent(
                        FaceRecognitionLocalFragment.newInstance()
                    )
                )
            }
            faceCheckPaused = true
        }
        if (i01.courseLearnCheckMode == "3" && !faceCheckPopupShown) {
            if (!AppSettings.loggedIn) {
                AppSettings.loggedIn = true
                // Any open popup is dismissed before the result-returning face check starts.
                popupWindow?.dismiss()
                startFragmentForResult(
                    FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARN_BEFORE),
                    faceCheckRequestCode
                )
            }
            faceCheckPopupShown = true
        }
        Logger.d("study controlCamera_detail")
        if (!cameraClosed) controlCamera()
        // The recognizer is built once per instance; later refreshes reuse it and its base photo.
        if (isLooseAntifakeMode() && faceRecognitionHelper == null) {
            faceRecognitionHelper = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                override fun onError() {
                    showDialog(
                        getString(R.string.confirm),
                        getString(R.string.we_can_not_find_your_face_picture_in_system), true
                    )
                }

                override fun onResult(similarity: Float, photoIndex: Int) {
                    if (photoIndex > -1) {
                        photoRecords[photoIndex]?.let {
                            recordedIds.add(photoIndex)
                            it.faceRecognitionRecord = similarity
                            presenter?.uploadStudyPhoto(it.path, photoIndex, learnTicket!!.ltId, similarity)
                        }
                        // The entry is removed even when it was absent, so each index is handled
                        // at most once.
                        photoRecords.remove(photoIndex)
                        // Written as a negation so a NaN similarity also releases the camera, just
                        // like a score at or below passPoint.
                        if (!(similarity > passPoint)) {
                            callCameraRelease()
                        }
                        Logger.e(photoRecords)
                    }
                    logLines.add("第${photoIndex}张照片人脸识别成功，结果为${similarity}")
                }
            })
            // Glide's submit().get() blocks until the image loads, so it must run off the main
            // thread.
            doAsync {
                val bitmapCache = Glide.with(requireContext())
                    .asBitmap()
                    .load(cachedSid)
                    .submit()
                    .get()
                // The base photo is passed as a mutable RGB_565 copy, not as the cached bitmap
                // itself.
                faceRecognitionHelper?.setBasePhoto(bitmapCache.copy(Bitmap.Config.RGB_565, true))
            }
        }
    }


}
