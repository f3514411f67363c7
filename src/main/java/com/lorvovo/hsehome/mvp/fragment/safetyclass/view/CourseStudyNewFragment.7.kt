package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.anim.FragmentAnimator

open class CourseStudyNewFragment
    : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    var coursePurviewInfo: CoursePurviewInfo? = null
    private var learnTicket: CourseLearnTicket? = null
    var courseDetail: CourseDetailBean? = null
    private var coursePurview: UPurViewItem? = null


    private var photoPaths = arrayListOf<String>()
    private var photoCheckPoints = arrayListOf<Int>()
    private var usedCheckPoints = arrayListOf<Int>()
    private val frameNotePath: String
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null
    private var maxPhotos = 0
    private var faceFailCount = 0 //人脸识别失败的次数
    private var faceAuthPassed = false

    private var exitMillis = 0
    private var finished = false
    private var dragEnabled = false
    private var comeBack = false
    private var closedByUser = false
    private var cameraClosed = false
    private var tabTitles: Array<String>? = null
    private var cameraPosition : IntArray? = null

    private fun isStrictAntifakeMode(): Boolean {
        return isWcLearnMode() && courseDetail?.antifakeCheckMode == "3"
    }

    private fun isLooseAntifakeMode(): Boolean {
        return isCameraCheckEnabled() && courseDetail?.antifakeCheckMode == "2"
    }

    private fun isWcLearnMode(): Boolean {
        return coursePurviewInfo?.mlcLearnMode == "wc"
    }

    private fun isCameraCheckEnabled(): Boolean {
        // Camera checks need "wc" mode and any anti-fake mode other than "3". This also means mode
        // "2" counts only in "wc" mode.
        return isWcLearnMode() && !isStrictAntifakeMode()
    }

    private fun findNoteTabIndex(): Int {
        // Returns -1 if the titles are unset or have no such tab.
        return tabTitles?.indexOf(getString(R.string.note)) ?: -1
    }

    private fun findCatalogTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.catalog)) ?: -1
    }

    private fun getSinglePassPoint(): Float {
        // With no rule from the ticket, a single photo needs a score of 0.75 to pass.
        return learnTicket?.photoCheckRule?.singlePassPoint?.toFloat() ?: 0.75f
    }

    private fun startExam() {
        if (courseDetail != null) {
            presenter?.loadCourseExercise(
                coursePurviewInfo?.mlcId ?: "",
                "-1",
                courseDetail!!.courseExamId
            )
        }
    }

    private fun submitExamResult() {
        // Unlike startExam, this has no null check: courseDetail must already be loaded.
        presenter?.loadExerciseResult(
            coursePurviewInfo?.mlcId ?: "",
            "-1",
            courseDetail!!.courseExamId
        )
    }

    private fun checkFaceFailures() {
        faceFailCount++
        if ((faceFailCount) >= (learnTicket?.photoCheckRule?.executeFailFhreshold ?: 1)) {
            pauseVideo()
            showDialog(
                getString(R.string.re_study),
                getString(R.string.new_you_need_to_restart_study_beacuse_your_face_recognition_fail_many_times),
                true
            )
            val logBean = LogBean(
                errorDescription = "学习过程人脸识别多次失败",
                error = LogDataBean(
                    error = "course_code=${courseDetail?.courseCode}\n${photoPaths.joinToString("\n")}"
                )
            )
            // The log carries the course code and every photo path, one per line.
            EventBus.post(EventMessage(137, logBean))
        } else {
            // The warning fires only when the count equals the threshold exactly, so it appears
            // once per run of failures.
            if (faceFailCount == (learnTicket?.photoCheckRule?.executeWarningThreshold
                    ?: 1)
            ) {
                pauseVideo()
                showDialog(
                    getString(R.string.know),
                    getString(
                        R.string.new_your_face_recognition_is_fail_in_study,
                        faceFailCount.toString()
                    ),
                    true
                )
            }
        }
    }

    private fun buildPhotoFileName(): String {
        // Names use millisecond time, so two photos taken in the same millisecond get the same
        // name.
        return "course_record${System.currentTimeMillis()}.jpg"
    }

    private fun destroyCamera() {
        // Does nothing unless camera checks are enabled. requireView() throws if the view is
        // already gone.
        if (isCameraCheckEnabled()) {
            Log.d(TAG, "study destroyCamera")
            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility =
                View.GONE
            camera?.stopPreview()
            camera?.release()
            // Clearing the reference turns later stop and release calls into no-ops.
            camera = null
            surfaceHolder = null
            cameraClosed = false
        }
    }

    private fun releasePresenterSession() {
        presenter?.loadInspectInfo()
    }

    private var tipDialog: CommomDialog? = null

    private var disposables3: CompositeDisposable? = null

    private var faceCheckPaused = false
    private var faceCheckOn = false

    override fun onBackPressedSupport(): Boolean {
        // In landscape, back only returns to portrait and stays on the page. Either way the event
        // is consumed.
        if (isLandscape()) {
            view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.showTopContainer()
            restorePortrait()
            return true
        }
        finishDelayed()
        return true
    }

    override fun showLearnProgress(progress: Int) {
        showError(null)
    }

    override fun onPause() {
        super.onPause()
        // Reported only for an unfinished session with recorded time and dragging disabled.
        // Zeroing maxPhotos stops a second call from reporting the same time again.
        learnTicket?.takeIf { !finished && maxPhotos > 0 && !dragEnabled }?.run {
            // milliseconds to seconds, reported as at least 1
            val sTime = maxPhotos / 1000
            saveLearnRecord(
                ltId,
                "session_time",
                "-1",
                if (sTime != 0) "$sTime" else "1"
            )
            maxPhotos = 0
            comeBack = true
            // For example, 2500 becomes "2" and 800 becomes "1".
            val time = exitMillis / 1000
            saveLearnRecord(
                learnTicket!!.ltId,
                "exit",
                if (closedByUser) "close" else "suspend",
                if (time != 0) "$time" else "1"
            )
        }
        // Runs whether or not progress was saved.
        destroyCamera()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return super.onCreateFragmentAnimator().apply { setExit(0) }
    }

}
