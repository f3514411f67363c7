package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.util.NetworkUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_course_study.*
import me.yokeyword.fragmentation.anim.FragmentAnimator

class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private lateinit var purViewItem: UPurViewItem

    var coursePurviewInfo: CoursePurviewInfo? = null

    private var tabTitles: Array<String>? = null

    var courseDetail: CourseDetailBean? = null


    private var hasPendingCheck = false

    private var camera: Camera? = null

    private var surfaceHolder: SurfaceHolder? = null

    private var cameraLocation: IntArray? = null

    private var learnTicket: CourseLearnTicket? = null
    private var sessionElapsedMs: Int = 0 ///本次会话累计时长
    private var studyDurationMs: Int = 0
    private var sessionTimeUploaded: Boolean = false

    private var checkedIds: ArrayList<Int> = arrayListOf()
    private var checkedIds2: ArrayList<Int> = arrayListOf()

    private var cameraShown: Boolean = false
    private var disposables2: CompositeDisposable? = null
    private var closedByUser: Boolean = false
    private var hasStudyRecord: Boolean = false
    private var exiting: Boolean = false
    private var canLearn: Boolean = false
    private val courseSid: String = ""


    /**
     * The camera exists only when a face check is required, so teardown is skipped otherwise.
     */
    private fun destroyCamera() {
        if (isFaceCheckRequired()) {
            Log.d(getLogTag(), "study destroyCamera")
            svVerticalDisplayCamera.visibility = View.GONE
            camera?.stopPreview()
            camera?.release()
            camera = null
            surfaceHolder = null
            cameraShown = false
        }
    }

    private fun createPhotoFileName(): String {
        // The millisecond timestamp makes names differ between captures taken at least 1 ms apart.
        return "course_record" + System.currentTimeMillis() + ".jpg"
    }

    private fun startCourseExam() {
        if (courseDetail != null) {
            mPresenter?.loadExerciseResult(coursePurviewInfo?.mlcId ?: "", "-1", courseDetail!!.courseExamId)
        }
    }

    private fun submitCourseExam() {
        // Unlike startCourseExam, this requires courseDetail to be non-null.
        mPresenter?.submitExerciseResult(coursePurviewInfo?.mlcId ?: "", "-1", courseDetail!!.courseExamId)
    }

    private fun getFaceCheckReferImageUrl(): String? {
        return UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferImFageUrl
    }

    // Index of the catalog tab, or -1 when there are no tabs or no such tab
    private fun getCatalogTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.catalog)) ?: -1
    }

    // Learn mode "wc" with anti-fake check mode "3"
    private fun isCheckModeThree(): Boolean {
        return isWcLearnMode() && courseDetail?.antifakeCheckMode == "3"
    }

    private fun isCheckModeTwo(): Boolean {
        return isFaceCheckRequired() && courseDetail?.antifakeCheckMode == "2"
    }

    private fun isWcLearnMode(): Boolean {
        return coursePurviewInfo?.mlcLearnMode == "wc"
    }

    /**
     * "wc" mode needs a face check unless the anti-fake mode is "3", so mode "2" below also
     * implies "wc".
     */
    private fun isFaceCheckRequired(): Boolean {
        return isWcLearnMode() && !isCheckModeThree()
    }

    // Index of the note tab, or -1 when there are no tabs or no such tab
    private fun getNoteTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.note)) ?: -1
    }

    override fun onPause() {
        super.onPause()
        // Session time and exit records are sent only while a ticket exists and no exit is already
        // underway, so they are not sent twice.
        if (learnTicket != null && !exiting) {
            if (sessionElapsedMs > 0 && !hasStudyRecord) {
                // Milliseconds are truncated to whole seconds, and a result of 0 is sent as "1".
                // For example, 12500 ms gives "12" and 850 ms gives "1", so a zero duration is
                // never uploaded.
                val sessionSeconds = sessionElapsedMs / 1000
                submitLearnRecord(
                    learnTicket!!.ltId,
                    "session_time",
                    "-1",
                    if (sessionSeconds == 0) "1" else sessionSeconds.toString(),
                )
                // Resetting the counter keeps this session's time from being counted again.
                sessionElapsedMs = 0
                sessionTimeUploaded = true
                val exitSeconds = studyDurationMs / 1000
                submitLearnRecord(
                    learnTicket!!.ltId,
                    "exit",
                    if (closedByUser) "close" else "suspend",
                    if (exitSeconds != 0) exitSeconds.toString() else "1",
                )
            }
        }
        // The camera is released whether or not records were sent.
        destroyCamera()
    }

    override fun onBackPressedSupport(): Boolean {
        showSignOutHint()
        if (isLandscape()) {
            restoreDragLayout()
        }
        // Back is always consumed here. Leaving the screen goes through the sign-out hint instead.
        return true
    }

    override fun hideError(type: Int) {
        // The type is ignored, and any shown error is cleared.
        showError(null)
    }

    fun finishCourseStudy(cItemSid: String, sourceChange: Boolean) {
        // Setting this guard before any other work makes a second call return at once, even if
        // this call stops at the network check below.
        if (exiting) return
        exiting = true
        gsyVideo?.let { if (it.isInPlayingState) pauseVideoOnUi() }
        if (!NetworkUtils.isConnected()) {
            showError(getString(R.string.network_is_not_available_course_study_tip))
            return
        }
        if (learnTicket != null) {
            // Exit duration is sent in whole seconds, with 0 raised to "1". A source change
            // outranks the other exit reasons, and the timestamp is in Unix seconds.
            val exitSeconds = studyDurationMs / 1000
            val exitCourseRecord: Observable<BaseResult> =
                RetrofitApis.getApi().uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "exit",
                    (if (sourceChange) "sourse_change" else if (hasStudyRecord) "normal" else "close"),
                    if (exitSeconds == 0) "1" else exitSeconds.toString(),
                    ((System.currentTimeMillis() / 1000).toString()),
                    "-1",
                )
            val sessionSeconds = sessionElapsedMs / 1000
            val sessionTimeCourseRecord: Observable<BaseResult> =
                RetrofitApis.getApi().uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "session_time",
                    "-1",
                    if (sessionSeconds != 0) sessionSeconds.toString() else "1",
                    ((System.currentTimeMillis() / 1000).toString()),
                    "-1",
                )
            // The counter is cleared before the records are handed on, whichever branch runs.
            sessionElapsedMs = 0
            // The two records built above are passed on only in the canLearn branch. Otherwise
            // only a new study ticket is requested.
            if (!canLearn) {
                mPresenter?.requestCourseStudyTicket(coursePurviewInfo!!.mlcId, cItemSid)
            } else {
                mPresenter?.submitExitRecordsWithDefaults(
                    exitCourseRecord,
                    sessionTimeCourseRecord,
                    coursePurviewInfo!!.mlcId,
                    cItemSid
                )
            }
        } else {
            mPresenter?.requestCourseStudyTicket(coursePurviewInfo!!.mlcId, cItemSid)
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {

        return super.onCreateFragmentAnimator().apply {
            setExit(0)
        } //设置fragment动画
    }

}
