package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.d_2
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteNewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

/**
 * Course study screen: plays the course video, records the study progress and opens the course exercises.
 */
open class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var tipDialog: CommomDialog? = null
    private var commonDialog: CommomDialog? = null
    private var dialog: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null
    private var cameraErrorDialog: CommomDialog? = null
    private var learnDialog: CommomDialog? = null

    private var popupWindow: PopupWindow? = null

    private var faceCheckPaused = false

    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var purviewItem: UPurViewItem? = null

    private var fragments: MutableList<Fragment>? = mutableListOf()
    private var courseDetail: CourseDetailBean? = null

    private var cameraMarginX = 0
    private var cameraMarginY = 0

    private var phone: String? = null


    override fun createPresenter(): CourseStudyPresenter {
        return CourseStudyPresenter(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        tipDialog?.dismiss()
        commonDialog?.dismiss()
        dialog?.dismiss()
        cameraDialog?.dismiss()
        cameraErrorDialog?.dismiss()
        learnDialog?.dismiss()
        // The popup is dismissed only while it is showing.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        disposables3?.dispose()
    }

    private val faceCheckRequestCode: Int


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer drops any pending tasks along with the view.
        timer.cancel()
        GSYVideoManager.releaseAllVideos()
        doAsync {
        }
        // The activity is put back in portrait whenever this view is destroyed.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        releaseViews()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding pauses the video only if it is currently playing. onPause pauses
            // unconditionally.
            if ((findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState == true) {
                pauseVideo()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Views are initialised before the state is cleared.
        clearState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarEnabled(true)

        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        val sessionInfo = UserUtils.getSessionInfo()
        // The real-name prompt appears only when the user has no real name, the course comes from
        // a "plan", and the learn mode is not "wc".
        if (sessionInfo?.userInfo?.realname.isNullOrEmpty() && coursePurviewInfo?.mlcPrivFrom == "plan") {
            if(coursePurviewInfo?.mlcLearnMode!="wc"){
                showRealNameDialog()
            }

        }

        // A "qtntodo" status means a questionnaire is still due before continuing.
        if (coursePurviewInfo?.mlcStatus == "qtntodo") {
            showQuestionnaire()
        }
        submitLearnState(false)
        d_2.b("study controlCamera_onSupportVisible")
        controlCamera()

    }

    private var disposables3: CompositeDisposable? = null

    private var learnTicket: CourseLearnTicket? = null


    private val timer = Timer()


    override fun showExercise(exerciseBean: CourseExerciseBean?) {
        coursePurviewInfo?.run {
            // In "wc" mode the exam goes through the supervision tip first. An examMaxTimes of 0
            // is passed on as a flag.
            if (mlcLearnMode == "wc") {

                EventBus.post(StartFragmentEvent(TestSupervisionTipFragment.newInstance(mlcId, mlcPrivId, courseCode, "-1", courseDetail!!.courseExamId, getString(R.string.test), exerciseBean, exerciseBean?.examMaxTimes == 0, true)))
            } else {
                // Other modes open the exercise test directly as "type_exam" with item id "-1".
                EventBus.post(StartFragmentEvent(ExerciseTestNewFragment.newInstance(
                    "type_exam",
                    mlcId,
                    mlcPrivId,
                    courseCode,
                    "-1",
                    courseDetail!!.courseExamId,
                    exerciseBean)))

            }
        }
    }

    override fun showCompleted() {
        finished = false
    }

    override fun showToast(phone: String) {
        this.phone = phone
    }

    override fun showDialog(sureStr: String, desStr: String, logout: Boolean?) {
        // No dialog is shown once the fragment is detached.
        if (isDetached) {
            return
        }
        // Playback is paused so the video does not keep running behind the dialog.
        if ((findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState == true) {
            pauseVideo()
        }

        // The dialog is built and shown through runOnUiThread, so this is safe to call from a
        // callback that is not on the main thread.
        requireActivity().runOnUiThread(ShowDialogRunnable(this, sureStr, desStr, logout))
    }

    class ShowDialogRunnable(val fragment: CourseStudyNewFragment, val sureStr: String, val desStr: String, val logout: Boolean?) : Runnable {
        override fun run() {
            // One dialog instance is reused for every message: it is built on first use, and later
            // calls only replace the content. Its positive button pops this fragment.
            if (fragment.dialog == null) {
                fragment.dialog = CommomDialog(fragment.context, object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, positiveEvent: Boolean) {
                        if (positiveEvent) {
                            fragment.pop()
                        }
                    }

                }).setTitleHint(true).setNegativeButtonHint(true).setContentGravity(Gravity.START)
            }
            fragment.dialog?.setContent(desStr)
            fragment.dialog?.show()
        }

    }

    override fun showCourseEmpty() {
        // An empty course leaves the screen through the activity's back handling.
        activity?.onBackPressed()
    }

    override fun showError(errorMsg: String?) {
        // Returns early only when the fragment is detached and the shared dialog is already on
        // screen.
        if (isDetached) {
            if (dialog?.isShowing == true) {
                return
            }
        }
        if ((findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState == true) {
            pauseVideo()
        }
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                if (dialog == null) {
                    dialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog, positiveEvent: Boolean) {
                            if (positiveEvent) {
                                this@CourseStudyNewFragment.pop()
                            }
                        }

                    }).setTitleHint(true).setNegativeButtonHint(true).setContentGravity(Gravity.START)
                }
                if (dialog != null) {
                    // A null or empty error message falls back to the generic upload-failure text.
                    dialog?.setContent(if (errorMsg.isNullOrEmpty()) getString(R.string.upload_study_data_fail) else errorMsg)

                }
                if (dialog != null) {
                    dialog?.show()
                }

            }
        })
    }
    override fun showExerciseAnswer(courseExerciseBean: CourseExerciseBean?, cItemSid: String, examId: String) {

        // A null exercise does nothing.
        if (courseExerciseBean == null) return
        coursePurviewInfo?.run {
            // An examId of "-1" is passed on as a true flag.
            EventBus.post(StartFragmentEvent(ExerciseResultFragment.newInstance(
                courseExerciseBean,
                examId, examId == "-1",
                mlcPrivId,
                courseCode,
                mlcId,
                isfromSearch = true
            )))
        }
    }

    private var checkedPhotoIds = arrayListOf<Int>()
    override fun showUploadProgress(result: PostFileResult?, photoIndex: Int, ltId: Int, uploadTime: Long, fileSize: Float) {
        // The index is recorded whether or not the upload returned a result.
        checkedPhotoIds.add(photoIndex)

        if (result != null) {
            postStudyRecord(ltId, "photo", photoIndex.toString(), result.id, uploadTime, fileSize.toString())

        } else {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            EventBus.post(EventMessage(137, LogBean(errorStr = "上传照片后端返回数据为空", dataBean = LogDataBean("CourseStudyNewFragment:上传照片后端返回数据为空"))))

            pop()

        }
    }

    // Result of the face check: leave the course or record the captured photo
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (faceCheckRequestCode == requestCode) {
                if (data != null) {
                    // IS_EXIT means leave the course. The pop is skipped when the fragment is
                    // already being removed.
                    if (data.getBoolean("IS_EXIT")) {
                        if (!isRemoving) {
                            pop()
                        }
                    } else {
                        val index = data.getInt("FACE_CHECK_PHOTO_POSITION")
                        // A photo record is posted only when a file id came back. Upload time is
                        // in seconds and the size is sent as "1".
                        if (data.getString("FACE_CHECK_FILED_ID") != null) {
                            postStudyRecord(learnTicket!!.ltId, "photo", data.getInt("FACE_CHECK_PHOTO_POSITION", 0).toString(), data.getString("FACE_CHECK_FILED_ID", ""), (System.currentTimeMillis() / 1000), "1")
                        }
                    }
                }
            }
        }
    }

    override fun setRefreshing(isRefresh: Boolean) {
        // autoStartStudy is stored before submitting, so it holds the new value during that call.
        autoStartStudy = isRefresh
        submitLearnState(isRefresh)
    }

    override fun showCourseSource(courseSource: CourseSource?, courseLearnTicket: CourseLearnTicket) {
        // A section is playable only if its source has at least one file. Otherwise it is handled
        // as a source load failure through setPlaying(true).
        if (courseSource != null && courseSource.files.isNotEmpty()) {
            (findCachedView(R.id.ivCoursePic) as ImageView).visibility = View.GONE
            (findCachedView(R.id.tvStartStudy) as SuperTextView).visibility = View.GONE
            learnTicket = courseLearnTicket

            // Camera margins restart at zero for each newly loaded section.
            cameraMarginX = 0
            cameraMarginY = 0

            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.apply {
                // A cfUnrealDuration of "-1" is passed as null. Any nonzero learnComplete counts
                // as completed, and the flag is false only in "wc" mode.
                this.setCourseCourse(courseSource.files, learnTicket!!.lastLocation, learnTicket!!.learnComplete != 0, learnTicket!!.mlcId, courseSource.cItemName, coursePurviewInfo?.mlcLearnMode != "wc", if (courseSource.cfUnrealDuration == "-1") null else courseSource.cfUnrealDuration)
            }
            // The catalog and note tabs are updated only after the child fragments exist. Both are
            // keyed by the ticket's cItemId.
            if (!fragments.isNullOrEmpty()) {
                (fragments!!.get(findCatalogTabIndex()) as CourseStudyCatalogNewFragment).highlightItem(courseLearnTicket.cItemId.toString())
                (fragments!!.get(findNoteTabIndex())as CourseStudyNoteNewFragment).setItemId(courseLearnTicket.cItemId.toString())

            }
//开始播放
            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState
            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.startButton?.performClick()

            //record study log to server
            if (learnTicket!!.lastLocation != 0) {
                // A nonzero lastLocation is logged as a "continue" entry, for example 120 gives
                // "continue" with "120". Zero is logged as "normal" with "0".
                postStudyRecord(learnTicket!!.ltId, "entry", "continue", learnTicket!!.lastLocation.toString())
            } else {
                postStudyRecord(learnTicket!!.ltId, "entry", "normal", learnTicket!!.lastLocation.toString())

            }
            finished = false

        } else {
            setPlaying(true)
        }
    }

    override fun setPlaying(isVideoSource: Boolean) {
        finished = false
        // The flag picks the message: true means the course source failed to load, false means the
        // learn ticket failed.
        showDialog(getString(R.string.reload_this_section), getString(if (isVideoSource) R.string.load_course_source_fail_tip else R.string.load_course_ticket_fail_tip))

    }

    private var autoStartStudy = false
    private var finished = false

    private var comeBack = false


    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            // These argument keys must match the ones read back in onNewBundle.
            return CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }

    }

    override fun onNewBundle(savedInstanceState: Bundle?) {
        super.onNewBundle(savedInstanceState)

        // Both keys must be present in the bundle, or the cast or the !! throws. They match the
        // keys written by newInstance.
        coursePurviewInfo = savedInstanceState?.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purviewItem = savedInstanceState!!.getSerializable("arg_bean_upur_item") as UPurViewItem
        start(newInstance(coursePurviewInfo!!, purviewItem!!))

    }

    fun getCourseDetail(): CourseDetailBean? {
        return courseDetail

    }

    fun getPurviewInfo(): CoursePurviewInfo? {
        return coursePurviewInfo
    }
}
