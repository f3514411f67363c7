package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopStudyFaceCertLocal
import org.jetbrains.anko.support.v4.withArguments

import java.io.File
import java.util.Timer

/**
 * 安全课程学习页面 MvpView 实现
 */
open class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(),
    CourseDetailView {

    companion object {
        private const val ARG_PUR_VIEW_INFO = "arg_bean_course_pur_info"
        private const val ARG_CURRENT_UPUR_ITEM = "arg_bean_upur_item"

        /**
         * The argument keys above must match whatever reads these arguments back.
         */
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyFragment =
            CourseStudyFragment().withArguments(
                ARG_PUR_VIEW_INFO to coursePurviewInfo,
                ARG_CURRENT_UPUR_ITEM to item
            )
    }

    private var cameraOrientation = 90
    private var camera: Camera? = null

    private var currentPlayIndex = 0
    private val frameWidth = 320
    private var lastPlayPosition = 0

    // 倒计时定时器
    private val countdownTimer: Timer = Timer()

    //是否需要学习后需要人脸识别检测
    private var isNeedFaceCheck = false

    private var cameraHeight = 0
    private var cameraReady = false
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private val faceCheckRequestCode = 10003
    private var commonDialog2: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null

    private fun bindClickListeners() {
        ivBack.setOnClickListener {
            triggerSignOutSuccess()
        }
        stvSignOut.setOnClickListener {
            triggerSignOutSuccess()
        }
        tvStartStudy.setOnClickListener {
            // Nothing happens until the course detail has loaded.
            if (courseDetailBean == null) return@setOnClickListener
            val coursPurviewInfo = getCoursePurviewInfo()
            // A null purview info or an unlisted status falls through every branch and does
            // nothing.
            when (coursPurviewInfo?.mlcStatus) {
                in arrayOf("init", "learning") -> {
                    if (courseDetailBean != null) {
                        viewPager.currentItem = 1
                        val courseBean = courseDetailBean!!
                        // Only the first entry of the comma-separated nextPlay list is played; if
                        // nextPlay is empty, split yields a single empty string, which is what
                        // gets passed.
                        val nextPlay = courseBean.nextPlay.split(",")
                        tryPlayVideoStatic(nextPlay[0])
                    }
                }
                in arrayOf("todo") -> {
                    //进题
                    getCoursePurviewInfo()?.run {
                        val fragment = ExerciseCatalogFragment.newInstance(courseCode, mlcId, mlcPrivId)
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
                in arrayOf("passed", "ffail") -> {
                    //看结果
                    courseDetailBean?.run {
                        val c = CourseStudyResultFragment.newInstance(courseCode, coursePurviewInfo!!.mlcId, coursePurviewInfo!!.mlcPrivId)
                        EventBus.post(StartFragmentEvent(c))
                    }
                }
                in arrayOf("failed", "tc-fail") -> {
                    // "failed" and "tc-fail" restart study only when purview info is present;
                    // "tc-wait" below does the same.
                    if (getCoursePurviewInfo() != null) {
                        restartStudy()
                    }
                }
                "finish" -> {
                    finishStudyStatic()
                }
                "waitcheck" -> {
                    showDialog(getString(R.string.i_know),
                            getString(R.string.course_study_checking_tip),
                            true)
                }
                "checkfail" -> {
                    openUnpassedDialog()
                }
                "tc-wait" -> {
                    if (getCoursePurviewInfo() != null) {
                        restartStudy()
                    }
                }
            }

        }

        // The camera panel is visible only when a face check is required.
        rlCamera.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
        ivHorAdd?.setOnClickListener {
            //菜单项
            llHorMoreMenu.visibility = View.VISIBLE

        }
        ivHorAdd?.alpha = 0.5f
        ivHorCancel.rotation = 45f
        ivHorCancel.setOnClickListener {
            llHorMoreMenu.visibility = View.GONE
        }

        // Same rule for the landscape camera button.
        ivHorCamera.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
        ivHorCamera.setOnClickListener {
            //显示镜头按钮
            llHorMoreMenu.visibility = View.GONE
            ivHorAdd?.visibility = View.GONE
            rlCamera.visibility = View.VISIBLE
        }

        ivHorNote.setOnClickListener {
            val utkPermission = UserUtils.getUtkPermission()
            // A missing permission object or a count of zero or less both count as no permission.
            if ((utkPermission?.HHFE_PUB_COURSE_NOTE ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //发表笔记:
            showCameraTip()
            val fragment =
                CourseStudyMakeNoteFragment.newInstance(UploadCourseNote().apply {
                    courseId = courseDetailBean!!.courseId
                    // 0 when no learn ticket is held.
                    cItemId = if (onLineLearnTicket == null) {
                        0
                    } else {
                        onLineLearnTicket!!.cItemId
                    }
                    mlcId = getCoursePurviewInfo()!!.mlcId.toInt()//学习记录id
                    // -1 when there is no learn ticket; otherwise integer division drops the
                    // remainder, so a currentPhotoStep of 65400 gives 65.
                    ratePoint = if (onLineLearnTicket == null) {
                        -1
                    } else {
                        currentPhotoStep / 1000
                    }
                    fileId = courseDetailBean!!.courseCoverFileId//视频封面id
                    imgUrl = courseDetailBean!!.courseCoverFileUrl
                }, if (onLineLearnTicket == null) {
                    ""
                } else {
                    // Any existing file at currentSid is deleted and an empty one created, so the
                    // frame grab writes into a fresh file.
                    val fileUtil = File(currentSid)
                    if (fileUtil.exists()) {
                        fileUtil.delete()
                    }
                    fileUtil.createNewFile()
                    val gsyVideoPlayer: StandardGSYVideoPlayer? = gsyVideo
                    // The saveFrame callback ignores its result, so currentSid is passed on
                    // whether or not the frame was saved.
                    gsyVideoPlayer?.saveFrame(fileUtil, false) { _, _ -> }
                    currentSid
                })
            fragment.let {
                EventBus.post(StartFragmentEvent(it))
            }
        }

        ivHorTalk.setOnClickListener {
            val utkPermission = UserUtils.getUtkPermission()
            // Same rule as for notes: no permission object or a count of zero or less blocks
            // commenting.
            if ((utkPermission?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //评论
            showCameraTip()
            CourseStudyPubTalkFragment.FACTORY.let {
                it.newInstance(courseDetailBean!!.courseId.toString(),
                        getCoursePurviewInfo()!!.mlcId).let {
                    EventBus.post(StartFragmentEvent(it))
                }
            }
        }
        ivHorShare.setOnClickListener {
            // In landscape, back press leaves fullscreen first, then the face check is stopped.
            if (isLandscape()) {
                activity?.onBackPressed()
            }
            stopFaceCheck()
        }
    }

    private var faceCertPopup: PopStudyFaceCertLocal?=null


    /**
     * 横屏播放模式
     */
    private fun enterFullscreen() {
        var activity: Activity? = activity
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The status bar is hidden just below, so the padding reserved for it is removed.
        if (isStatusBarEnabled()) {
            rootView?.setPadding(0, 0, 0, 0)
        }
        // 隐藏 ActionBar、状态栏
        CommonUtil.hideSupportActionBar(context, true, true)
        // Copies the player's current params. Clearing dimensionRatio lets the explicit screen
        // width and height apply instead of a ratio constraint.
        var layoutParams: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(gsyVideo?.layoutParams)
        gsyVideo?.let {
            layoutParams!!.height = ScreenUtils.getScreenHeight()
            layoutParams!!.width = ScreenUtils.getScreenWidth()
            layoutParams!!.dimensionRatio = null
            gsyVideo?.layoutParams = layoutParams
        }
        gsyVideo?.fullscreenButton?.setImageResource(R.drawable.icon_video_tosmall)
        ivPhotoBg.setImageResource(R.drawable.icon_photo_horizon_bg)

        // The add button is shown only while the camera panel is hidden, because opening the
        // camera panel hides the add button.
        if (rlCamera.visibility == View.GONE) {
            ivHorAdd?.visibility = View.VISIBLE
        }

        // Camera views are adjusted for landscape only when a face check is required.
        if (isFaceCheckRequired()) {
            adjustCameraView(true)
            hideCameraView()
        }
        ivVerticalCamera.visibility = View.GONE
        ivBack.visibility = View.GONE
    }

    private fun reportStudyStatus(finishCurrentCourse: Boolean) {
        coursePurviewInfo?.run {
            // Nothing is requested while coursePurviewInfo is null.
            presenter?.loadCourseDetail(courseCode, mlcId, mlcPrivId, finishCurrentCourse)
        }
    }

    /**
     * 获取前置摄像头
     */
    private fun initFrontCamera() {
        val cameraInfo = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()

        // The first front-facing camera that opens is kept and the loop returns. With no front
        // camera, camera stays null and nothing is reported.
        for (i in 0 until numberOfCameras) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cameraOrientation = cameraInfo.orientation
                    Logger.d("相机方向值:" + cameraOrientation)
                    this.camera = Camera.open(i)
                    Log.d(logTag, "study initCamera suc")
                    return
                } catch (e: Exception) {
                    Logger.e(e)
                    // On an open failure with no camera held, a log event (137) is posted, a toast
                    // is shown and this page is popped.
                    if (this.camera == null) {
                        val msg = "CourseStudyFragment:打开前置摄像失败，" + e
                        EventBus.post(
                                EventMessage(
                                        137,
                                        LogBean(logData = LogDataBean(msg), type = 2, abstarct = "打开摄像头失败")
                                )
                        )
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            }
        }

    }

    /**
     * 主动暂停视频，切换页面等操作使用
     */
    private fun pauseVideoOnUi() {
        // Posted to the UI thread so this can be called from any thread. requireActivity throws if
        // the fragment is detached.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                gsyVideo?.onVideoPause()
            }
        })
    }

}
