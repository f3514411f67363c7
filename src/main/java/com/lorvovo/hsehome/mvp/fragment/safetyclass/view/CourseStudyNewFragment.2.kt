package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.utils.CommonUtil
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
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import org.jetbrains.anko.support.v4.withArguments

import java.io.File
import java.util.Timer

class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {
    private lateinit var commomDialog: CommomDialog

    private var coursePurviewInfo: CoursePurviewInfo? = null

    private var camera: Camera? = null

    private var cameraOrientation: Int = 0

    private var currentProgress: Int = 0

    private var comeBack: Boolean = false

    private var needRefresh: Boolean = false

    private val faceCheckRequestCode: Int

    private val timer: Timer

    private val photoIntervalMs: Int

    private val checkIntervalMs: Int


    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            finishDelayedAccess()
        }

        //竖屏返回
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finishDelayedAccess()
        }

        requireView().findViewById<SuperTextView>(R.id.stvSignOut).setOnClickListener {
            finishDelayedAccess()
        }

        requireView().findViewById<SuperTextView>(R.id.tvStartStudy).setOnClickListener {
            // Every status branch below needs the course detail, so a tap does nothing until it is
            // loaded.
            if (courseDetail == null) return@setOnClickListener
            val purviewInfoStatus = purviewInfo?.mlcStatus
            when {
                listOf("init", "learning").contains(purviewInfoStatus) -> { //开始学习
                    //开始学习"现在可播"的课程（从第一个可以播放的开始）
                    if (courseDetail != null) {
                        // The pager is moved to page 1 before playback starts.
                        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                        // split always returns at least one element, so index 0 never throws; only
                        // the first id in nextPlay is started.
                        startCoursePlay(courseDetail!!.nextPlay.split(",")[0])
                    }
                }

                listOf("todo").contains(purviewInfoStatus) -> { //开始练习
                    purviewInfo?.let {
                        val fragment = ExerciseCatalogFragment.newInstance(courseCode = it.courseCode, mlcId = it.mlcId, mlcPrivId = it.mlcPrivId)
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
                listOf("passed", "ffail").contains(purviewInfoStatus) -> { //查看成绩
                    courseDetail?.let {
                        val fragment = CourseStudyResultNewFragment.newInstance(courseCode = it.courseCode, mlcId = it.coursePurviewInfo!!.mlcId, mlcPrivId = it.coursePurviewInfo!!.mlcPrivId)
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
                // Both retake statuses and "tc-wait" go to submitExamResult, and only when
                // purviewInfo is set.
                listOf("failed", "tc-fail").contains(purviewInfoStatus) -> { //考试重考
                    if (purviewInfo != null) {
                        submitExamResult()
                    }
                }
                purviewInfoStatus == "finish" -> {  //知识点学习完成，开始考试
                    startExam()
                }
                purviewInfoStatus == "waitcheck" -> {   //待审核
                    showDialog(getString(R.string.i_know), getString(R.string.course_study_checking_tip), true)
                }

                purviewInfoStatus == "checkfail" -> {   //审核未通过
                   showUnpassedTip()
                }

                purviewInfoStatus == "tc-wait" -> {  //待考试
                    if (purviewInfo != null) {
                        submitExamResult()
                    }
                }
            }
        }

        // The camera area is hidden when camera checks are disabled. The landscape camera button
        // follows the same flag.
        requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = if (isCameraCheckEnabled) View.VISIBLE else View.GONE

        val ivHorAdd = requireView().findViewById<ImageView>(R.id.ivHorAdd)
        ivHorAdd?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu).visibility = View.VISIBLE
        }
        ivHorAdd?.alpha = 0.5f

        val ivHorCancel = requireView().findViewById<ImageView>(R.id.ivHorCancel)
        ivHorCancel.rotation = 45f
        ivHorCancel.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu).visibility = View.GONE
        }

        //全屏摄像头
        val ivHorCamera = requireView().findViewById<ImageView>(R.id.ivHorCamera)
        ivHorCamera.visibility = if (isCameraCheckEnabled) View.VISIBLE else View.GONE
        // Opening the camera hides the menu and the add button, which keeps them apart from the
        // preview.
        ivHorCamera.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.VISIBLE
        }


        requireView().findViewById<ImageView>(R.id.ivHorNote).setOnClickListener {
            // A missing permission bean or flag counts as 0, and any value of 0 or less only shows
            // the default toast.
            val hasRight = UserUtils.getUtkPermissionBean()?.HHFE_PUB_COURSE_NOTE ?: 0
            if (hasRight <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            refreshStudyStatic()
            val note = UploadCourseNote().apply {
                courseId = courseDetail!!.courseId
                cItemId = if (getLearnTicket() != null) {
                    getLearnTicket()!!.cItemId
                } else {
                    0
                }
                mlcId = purviewInfo!!.mlcId.toInt()
                // Integer division truncates, so a last photo index of 65432 gives 65. Without a
                // learn ticket, ratePoint is -1 and cItemId is 0.
                ratePoint = if (getLearnTicket() != null) {
                    (getLastPhotoIndex() / 1000)
                } else {
                    -1
                }
                fileId = courseDetail!!.courseCoverFileId
                imgUrl = courseDetail!!.courseCoverFileUrl
            }

            var imagePath = ""

            if (getLearnTicket() != null) {
                // Any existing file at this path is deleted and a new empty one is created, so
                // saveFrame writes into a fresh file.
                val imageFile = File(getLogTag())
                if (imageFile.exists()) {
                    imageFile.delete()
                }
                imageFile.createNewFile()
                // 截取当前视频帧
                requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.saveFrame(imageFile, false) { _, _ -> }
                // imagePath stays empty when there is no learn ticket, so the note page opens
                // without a frame image.
                imagePath = getLogTag()
            }

            val fragment = CourseStudyMakeNoteFragment.newInstance(note, imagePath)
            EventBus.post(StartFragmentEvent(fragment))
        }

        requireView().findViewById<ImageView>(R.id.ivHorTalk).setOnClickListener {
            // Uses the same permission rule as the note button, but with the comment flag.
            val hasRight = UserUtils.getUtkPermissionBean()?.HHFE_PUB_COURSE_COMMENT ?: 0
            if (hasRight <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //发表回复
            refreshStudyStatic()
            val fragment = CourseStudyPubTalkFragment.newInstance(courseId = courseDetail!!.courseId.toString(), mlcId = purviewInfo!!.mlcId)
            EventBus.post(StartFragmentEvent(fragment))

        }

        requireView().findViewById<ImageView>(R.id.ivHorShare).setOnClickListener {
            if (isLandscape) {
                activity?.onBackPressed()
            }
            showSharePopupAccess()
        }
    }

    /**
     * 进入全屏模式
     */
    private fun enterFullScreen() {
        requireView().findViewById<View>(R.id.commonTop).visibility = View.GONE
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // The status bar padding is dropped so the landscape video can fill the whole root view.
        if (isStatusBarEnabled) {
            rootView?.setPadding(0, 0, 0, 0)
        }
        CommonUtil.hideSupportActionBar(context, true, true)
        // 配置视频全屏
        val videoPlayer = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        // The player's current params are copied, so its other constraints are kept and only the
        // size changes.
        val params = ConstraintLayout.LayoutParams(videoPlayer?.layoutParams)
        requireView().findViewById<FrameLayout?>(R.id.gsyVideo)?.run {
            params.height = ScreenUtils.getScreenHeight()
            params.width = ScreenUtils.getScreenWidth()
            // The ratio is cleared so it cannot override the explicit screen width and height.
            params.dimensionRatio = null // 使视频全屏

            layoutParams = params
        }

        // 配置“全屏按钮”
        videoPlayer?.fullscreenButton?.setImageResource(R.drawable.icon_video_tosmall)

        requireView().findViewById<ImageView>(R.id.ivPhotoBg).setImageResource(R.drawable.icon_photo_horizon_bg)
        // The add button and the camera preview are never shown together. The add button only
        // comes back if the preview is hidden.
        if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.GONE) {
            requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.VISIBLE
        }

        // Preview layout and orientation are only updated when camera checks are enabled.
        if(isCameraCheckEnabled){
            layoutCameraPreview(true)
            updateCameraOrientation()
        }

        requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
    }

    /**
     * Nothing is requested when coursePurviewInfo is null. delayCommit is passed on unchanged.
     */
    private fun submitLearnState(delayCommit: Boolean) {
        coursePurviewInfo?.let {
            presenter?.loadCourseDetail(
                    courseCode = it.courseCode,
                    mlcId = it.mlcId,
                    mlcPrivId = it.mlcPrivId,
                    delayCommit
            )
        }

    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        // One CameraInfo object is reused and refilled for each index.
        val cameraInfo = Camera.CameraInfo()
        val cameraCount = Camera.getNumberOfCameras()

        // 遍历摄像头
        for (camIdx in 0 until cameraCount) {
            Camera.getCameraInfo(camIdx, cameraInfo)
            // 前置摄像头
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // The orientation is stored before open, so it is set even if opening fails.
                    cameraOrientation = cameraInfo.orientation
                    Logger.d("相机方向值:$cameraOrientation")
                    camera = Camera.open(camIdx)
                    Log.d(getClassTag(), "study initCamera suc")
                    break
                } catch (e: Exception) {
                    Logger.e(e)
                    // If no camera was opened, the failure is posted as a log event, a toast is
                    // shown, and the fragment exits.
                    if (camera == null) {
                        val ec_tag = "CourseStudyNewFragment:打开前置摄像失败，${e}"    //添加日志
                        val logBean = LogBean(operatingLog = "打开摄像头失败", logType = 2, logData = LogDataBean(ec_tag))

                        EventBus.post(EventMessage(137, logBean))
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        exitFragment()
                    }
                }
            }
        }
    }


    companion object {
        private val ARG_PURVIEW_INFO = "arg_bean_course_pur_info"
        private val ARG_ITEM = "arg_bean_upur_item"

        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            // Both beans are stored in the fragment arguments under the keys above.
            return CourseStudyNewFragment().withArguments(ARG_PURVIEW_INFO to coursePurviewInfo, ARG_ITEM to item)
        }
    }
}
