package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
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
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Timer
import org.jetbrains.anko.doAsync

class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var commonDialog: CommomDialog? = null
    private var exitDialog: CommomDialog? = null

    private var commonDialog2: CommomDialog? = null
    private var confirmDialog: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null

    private var learnTipDialog:CommomDialog? = null

    private var disposables2: CompositeDisposable? = null
    private var bubblePopup: PopupWindow? = null
    private var hasPendingCheck: Boolean = false

    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var learnTicket: CourseLearnTicket? = null

    //存储子fragment
    private var pageFragments: List<Fragment>? = null

    private var courseDetail: CourseDetailBean? = null
    private var lastPlayPosition = 0
    private var currentPlayIndex = 0


    private var exiting = false
    private val faceCheckRequestCode = 0
    private val countdownTimer = Timer()
    private var failedIds: ArrayList<Int> = arrayListOf()

    override fun showUploadProgress(
        result: PostFileResult?,
        photoPosition: Int,
        ltId: Int,
        time: Long,
        progress: Float
    ) {
        // The position is recorded before the result is checked, so it is added whether or not the
        // upload returned anything.
        failedIds.add(photoPosition)
        result?.let {
            uploadCourseLearnRecord(
                ltId,
                "photo",
                photoPosition.toString(),
                it.id,
                time,
                progress.toString()
            )
        } ?: kotlin.run {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            EventBus.post(
                EventMessage(
                    137,
                    LogBean(
                        null,
                        null,
                        "上传照片后端返回数据为空",
                        0,
                        null,
                        LogDataBean("CourseStudyFragment:上传照片后端返回数据为空")
                    )
                )
            )
            pop()
        }
    }

    override fun showExercise(bean: CourseExerciseBean?) {
        //打开考试界面
        coursePurviewInfo?.let {
            // Mode "wc" goes through the supervision tip page first. Its last flag is true only
            // when bean is non-null and examMaxTimes is 0. Both branches throw if courseDetail is
            // still null.
            if (it.mlcLearnMode == "wc") {  //开启考试纪律
                val fragment = TestSupervisionTipFragment.newInstance(
                    it.mlcId,
                    it.mlcPrivId,
                    it.courseCode,
                    "-1",
                    courseDetail!!.courseExamId,
                    getString(R.string.test),
                    bean,
                    bean?.examMaxTimes == 0
                )
                EventBus.post(StartFragmentEvent(fragment))
            } else {//普通模式考试
                val fragment = ExerciseTestFragment.newInstance(
                    "type_exam",
                    it.mlcId,
                    it.mlcPrivId,
                    it.courseCode,
                    "-1",
                    courseDetail!!.courseExamId,
                    bean
                )
                EventBus.post(StartFragmentEvent(fragment))
            }
        }
    }

    override fun showCourseSource(source: CourseSource?, courseLearnTicket: CourseLearnTicket) {
        // courseLearnTicket 来自课程播放准入的返回值
        if (source != null && source.files.isNotEmpty()) {
            // These lines hide the cover image, start button and back button, so they only vanish
            // once a source with at least one file has arrived.
            requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.GONE  //开始学习界面
            requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.GONE  //开始学习按钮
            requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE //退出界面按钮
            // The ticket must be stored before the player call below, which reads lastLocation and
            // mlcId from this field and throws if either is null.
            this.learnTicket = courseLearnTicket
            // Playback bookkeeping restarts at zero for each new source, whatever was played
            // before.
            lastPlayPosition = 0
            currentPlayIndex = 0
            //播放课程视频
            view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.setCourseCourse(
                source.files,
                learnTicket?.lastLocation!!,
                learnTicket?.learnComplete == 0 && coursePurviewInfo?.mlcLearnMode != "nc",
                learnTicket?.mlcId!!,
                source.cItemName,
                coursePurviewInfo?.mlcLearnMode != "wc",
                if (source.cfUnrealDuration == "-1") null else source.cfUnrealDuration
            )
            //同步子fragment的当前章节
            if (!pageFragments.isNullOrEmpty()) {
                (pageFragments!![getCatalogIndex()] as CourseStudyCatalogFragment).highlightItem(courseLearnTicket.cItemId.toString())
                (pageFragments!![getNoteIndex()] as CourseStudyNoteFragment).setItemId(courseLearnTicket.cItemId.toString())
            }
            view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.isInPlayingState
            // This simulates a tap on the start button, which begins playback without user input.
            view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.startButton?.performClick()
            // A non-zero last location marks the entry as "continue", otherwise as "normal". Both
            // send the location as text, for example "0" or "125".
            if (learnTicket?.lastLocation != 0) {
                uploadCourseLearnRecord(
                    learnTicket?.ltId!!,
                    "entry",
                    "continue",
                    learnTicket!!.lastLocation.toString()
                )

            } else {
                uploadCourseLearnRecord(
                    learnTicket?.ltId!!,
                    "entry",
                    "normal",
                    learnTicket!!.lastLocation.toString()
                )
            }

            exiting = false
        } else {
            // A null source or an empty file list is treated as a failed source load and offers a
            // reload dialog.
            setPlaying(true)
        }
    }

    override fun showCourseEmpty() {
        activity?.onBackPressed()
    }

    override fun showError(message: String?) {
        // This returns early only when the fragment is detached and commonDialog2 is showing at
        // the same time.
        if (isDetached && (commonDialog2?.isShowing == true)) {
            return
        }
        val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
        // Playback is paused before the dialog, so the video does not keep running behind it.
        if (gsyVideo?.isInPlayingState == true) {
            pauseVideoOnUi()
        }
        requireActivity().runOnUiThread {
            // The dialog is built once and reused. Only its content changes on later calls.
            if (uploadFailDialog == null) {
                uploadFailDialog = CommomDialog(
                    context,
                    CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            // Confirming leaves the study page.
                            pop()
                        }

                    }).setTitleHint(true)
                    .setNegativeButtonHint(true)
                    .setContentGravity(Gravity.START)
            }
            uploadFailDialog?.setContent(
                if (message.isNullOrEmpty()) {
                    getString(R.string.upload_study_data_fail)
                } else {
                    message
                }
            )
            uploadFailDialog?.show()
        }
    }

    override fun showExerciseAnswer(bean: CourseExerciseBean?, cItemSid: String, examId: String) {
        // A null bean opens nothing.
        bean ?: return
        // 查看答案页
        coursePurviewInfo?.let {
            EventBus.post(
                StartFragmentEvent(
                    ExerciseResultFragment.newInstance(
                        bean,
                        examId,
                        examId == "-1",
                        it.mlcPrivId,
                        it.courseCode,
                        it.mlcId
                    )
                )
            )
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The real-name prompt appears only when the session has no real name, the course comes
        // from "plan", and the mode is not "wc".
        if (UserUtils.getSessionInfo()?.userInfo?.realname.isNullOrEmpty()) {
            if (coursePurviewInfo?.mlcPrivFrom == "plan") {
                if (coursePurviewInfo?.mlcLearnMode != "wc") {
                    showRealNameDialog()
                }
            }

        }
        if (coursePurviewInfo?.mlcStatus == "qtntodo") {
            showQuestionnaireDialog()
        }
        // The study status is reported each time the page becomes visible, followed by the camera
        // check.
        this.reportStudyStatus(false)
        Logger.d("study controlCamera_onSupportVisible")
        controlCamera()
    }

    override fun showCompleted() {
        exiting = false
    }

    override fun createPresenter(): CourseStudyPresenter {
        // This requires an attached context and throws otherwise.
        return CourseStudyPresenter(context!!)
    }

    override fun showDialog(sureStr: String, desStr: String, cancelable: Boolean?) {
        if (isDetached) {
            return
        }
        val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
        if (gsyVideo?.isInPlayingState == true) {
            pauseVideoOnUi()
        }
        // The confirm dialog is posted to the UI thread after any running video has been paused.
        requireActivity().runOnUiThread(
            ConfirmDialogTask(
                this,
                sureStr,
                desStr,
                cancelable
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setStatusBarEnabled(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs are dismissed here so no window stays attached to an activity after the fragment
        // is gone.
        commonDialog?.dismiss()
        exitDialog?.dismiss()
        commonDialog2?.dismiss()
        confirmDialog?.dismiss()
        cameraDialog?.dismiss()
        learnTipDialog?.dismiss()
        bubblePopup?.takeIf { it.isShowing }?.dismiss()
        disposables2?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling discards every task still scheduled on this timer.
        countdownTimer.cancel()
        // This releases every player the manager holds, not just this page's player.
        GSYVideoManager.releaseAllVideos()
        doAsync {
        }
        // Portrait is restored on leaving, whatever orientation playback had set.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
            if (gsyVideo?.isInPlayingState == true) {
                pauseVideoOnUi()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here does not depend on the current playing state.
        pauseVideoOnUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        showSignOutHint()

    }

    override fun setPlaying(isVideoSource: Boolean) {
        // Clearing the exit flag means a reload prompt is not treated as an exit in progress.
        exiting = false
        showDialog(
            getString(R.string.reload_this_section),
            getString(
                if (isVideoSource) {
                    // The text depends on the flag: true means the source failed, false means the
                    // ticket failed.
                    R.string.load_course_source_fail_tip
                } else {
                    R.string.load_course_ticket_fail_tip
                }
            )
        )
    }

    fun getCourseDetailBean(): CourseDetailBean? {
        return courseDetail
    }

    override fun showToast(phone: String) {
        TODO("Not yet implemented")
    }

    fun getCoursePurviewInfo(): CoursePurviewInfo? {
        return coursePurviewInfo
    }

    /**
     * 人脸检测页面返回结果
     * @param requestCode:请求代码
     * @param resultCode:结果码
     * @param data:返回数据
     */
    override fun onFaceCheckResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFaceCheckResult(requestCode, resultCode, data)
        // Cancelled or failed face checks are ignored entirely.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == faceCheckRequestCode && data != null) {
            //用户选择退出，直接退出课程学习
            if (data.getBoolean("IS_EXIT")) {
                // The page is popped only if it is not already being removed, to avoid a double
                // pop.
                if (!isRemoving) {
                    pop()
                }
                return
            }
            data.getInt("FACE_CHECK_PHOTO_POSITION")
            // A photo record is sent only when a file id came back. Position defaults to 0, time
            // is in whole seconds, and progress is fixed at "1".
            if (data.getString("FACE_CHECK_FILED_ID") != null) {
                uploadCourseLearnRecord(
                    learnTicket?.ltId!!,
                    "photo",
                    data.getInt("FACE_CHECK_PHOTO_POSITION", 0).toString(),
                    data.getString("FACE_CHECK_FILED_ID", ""),
                    System.currentTimeMillis() / 1000,
                    "1"
                )
            }
        }
    }
}
