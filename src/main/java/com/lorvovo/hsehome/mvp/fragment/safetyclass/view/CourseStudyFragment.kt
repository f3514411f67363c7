/*
 * Runs the course study screen: a cover with a start button, a video player, tabbed child pages,
 * and optional front-camera photo checks while the video plays. The fragment is the view side of
 * CourseDetailView. User actions and the 300 ms Timer task call into CourseStudyPresenter, and
 * results come back through the overridden show* callbacks. The normal path runs from tvStartStudy
 * through playCourseItem and finishCourseStudy to the presenter. showTicket then resets photo
 * state and asks for the source, and showCourseSource stores the ticket, starts playback and posts
 * the entry record. While the video plays, the Timer task reads the position into photoStep,
 * uploads milestone records and triggers photos or face checks at the ticket's photoTiming
 * seconds. The shared state lives in learnTicket, courseDetail, photoStep, sessionElapsedMs and
 * the exiting and hasStudyRecord flags, and most upload and exit decisions read them.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.pm.PackageManager
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.util.TouchDragListener
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopStudyFaceCertLocal
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import kotlinx.android.synthetic.main.fragment_course_study.*
import org.jetbrains.anko.support.v4.withArguments
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.IconTextGridAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyTalkFragment
import com.lorvovo.hsehome.toast.dpToPx
import com.lorvovo.hsehome.toast.getScreenLocation
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import io.reactivex.Observable
import java.io.File
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.max
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import android.graphics.Matrix
import java.io.FileOutputStream

/**
 * The fragment is its own MVP view. The presenter made in createPresenter reports back through the
 * CourseDetailView overrides below, such as showCourseDetail, showTicket, showCourseSource,
 * showError and showUploadProgress.
 */
class CourseStudyFragment :
    MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {
    /**
     * newInstance stores both beans as Serializable arguments. readArguments and onNewBundle read
     * them back under the same two keys, so a key renamed here must be renamed there as well.
     */
    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem)
                : CourseStudyFragment = CourseStudyFragment().withArguments(
            "arg_bean_course_pur_info" to coursePurviewInfo,
            "arg_bean_upur_item" to item
        )
    }

    /**
     * Together with frameHeight, this is the preview and picture size that setupCameraPreview sets
     * on the camera. If the camera rejects it, the exception ends in setupCameraPreview's catch,
     * which releases the camera and closes the page.
     */
    private val frameWidth = 640
    private val frameHeight = 480
    private var cameraHeight = 0
    /**
     * A single Timer drives the playback polling task scheduled in initStudyView and is cancelled
     * in onDestroyView. Its task runs on the Timer's own thread, so every view change inside it is
     * posted or sent through runOnUiThread.
     */
    private val countdownTimer = Timer()
    /**
     * Holds the event bus subscription made in subscribeEvents. It is disposed in onDestroy, and
     * also on a stream error just before a fresh subscription replaces it.
     */
    private var eventDisposables: CompositeDisposable? = null
    /**
     * This is a fixed cache path for the video frame that goes with a new note. The note button
     * deletes and recreates the file each time, so only the latest frame is ever kept here.
     */
    val courseSid = "${StoragePaths.getCacheDir()}video_frame_note.png"
    /**
     * Re-entry guard for finishCourseStudy. It is cleared by showCompleted, setPlaying,
     * showCourseSource and the offline branch of finishCourseStudy. While it is true, onPause
     * skips its session and exit uploads, and the vertical-mode branch of showCourseDetail skips
     * its own exit upload.
     */
    private var exiting = false
    /**
     * Becomes true only when the final milestone of the current ticket has been uploaded, and
     * showTicket resets it. It picks "normal" over "close" as the exit value, stops onPause from
     * sending session and exit records, and allows the exit upload in showCourseDetail's vertical
     * branch.
     */
    private var hasStudyRecord = false
    // FragmentPagerAdapter 的 Fragment tag 前缀
    private val switcherTag = "android:switcher:" + R.id.viewPager + ":"
    private var photoPaths = arrayListOf<String>()
    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var checkedIds = arrayListOf<Int>()
    private var matchFlag = false
    private var learnTipDialog: CommomDialog? = null
    /**
     * The ticket of the item being played, set in showCourseSource. The Timer task, note creation,
     * uploads and exit records all read it. While it is null, the Timer task counts nothing and
     * uploads nothing.
     */
    private var learnTicket: CourseLearnTicket? = null
    private var faceLearnCheckDone = false
    private var commonDialog: CommomDialog? = null
    private var commonDialog2: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null
    private var exitDialog: CommomDialog? = null
    var confirmDialog: CommomDialog? = null

    private var faceCertPopup: PopStudyFaceCertLocal? = null
    /**
     * Child pages of the ViewPager, in the same order as tabTitles. Code casts entries to the
     * catalog and note fragments by looking up their tab titles, so the two lists must stay
     * aligned.
     */
    private var pageFragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null
    private var learnDuration: Int = 0
    /**
     * The learning record for this course (status, mode, ids). It starts from the arguments and is
     * replaced from each CourseDetailBean in showCourseDetail.
     */
    var coursePurviewInfo: CoursePurviewInfo? = null
    private var courseDetail: CourseDetailBean? = null
    /**
     * Sensor orientation of the opened front camera in degrees, taken from CameraInfo in
     * initFrontCamera and used in hideCameraView's display orientation formula.
     */
    private var cameraOrientation: Int = 0
    private val layout by lazy(LazyThreadSafetyMode.NONE) { R.layout.fragment_course_study }
    private lateinit var mOnDragTouchListener: TouchDragListener
    /**
     * Screen-pixel centre point (x, y) of the floating camera preview or its collapsed icon in
     * portrait. positionViewAt turns it into top-left margins.
     */
    private var cameraLocation: IntArray = intArrayOf(0, 0)
    /**
     * Top-left margins of the camera preview in landscape. adjustCameraView applies them on
     * entering landscape and saves the current spot on leaving it.
     */
    private var cameraMargins: IntArray = intArrayOf(0, 0)
    /**
     * Saves the video player's portrait layout params, captured in initStudyView, so
     * restoreDragLayout can put the player back after enterFullscreen resizes it.
     */
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null
    private var purViewItem: UPurViewItem? = null
    /**
     * Read with a post-increment in showCourseDetail, so the "cannot learn" dialog appears only
     * for the first detail load that reports it.
     */
    private var cannotLearnShownCount = 0
    /**
     * Photo check failures so far. showTicket seeds it from the server ticket and
     * handlePhotoCheckFailure increments it and compares it with the rule's threshold.
     */
    private var failPhotoCount = 0
    private var faceHelper: FaceRecognizer? = null
    private var bubbleShowing: Boolean = false
    private var bubblePopup: PopupWindow? = null
    /**
     * Play time of this session, raised by 300 for each Timer tick seen in the playing state. It
     * is sent in whole seconds as the session_time value, with 0 seconds sent as "1", and zeroed
     * once sent.
     */
    private var sessionElapsedMs: Int = 0
    private var faceCheckDone: Boolean = false
    /**
     * Maps a 1-based photo index to a captured photo that is waiting for the local face comparison
     * in check mode two. FaceRecognizer's onResult removes each entry, and more than two pending
     * entries make uploadCourseLearnRecord log and show an error.
     */
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = mutableMapOf()

    private var currentPlayIndex: Int = 0
    private var cameraShown: Boolean = false
    private var canLearn = true
    private var isLearnPaused: Boolean = false
    /**
     * Current playback position in milliseconds, copied from the player on each playing tick.
     * Dividing by 1000 gives the whole seconds used for milestones, photo timing, notes and exit
     * records.
     */
    var photoStep: Int = 0
    private var failedIds = arrayListOf<Int>()
    /**
     * Request code for FaceCheckFragment, in both the pre-study and the in-play check.
     * onFragmentResult handles only this code.
     */
    private val faceCheckRequestCode: Int = 1000000
    private var isVerticalMode: Boolean = false
    private var checkedIds2 = arrayListOf<Int>()
    private var recordedIds = arrayListOf<Int>()
    private var hasPendingCheck: Boolean = false
    private var currentTip = ""
    /**
     * Threshold that a face comparison score must strictly exceed, taken from
     * photoCheckRule.singlePassPoint. It falls back to 0.75 when there is no ticket, no rule or no
     * value. With 0.8, a score of 0.8 fails and 0.81 passes.
     */
    private val passRate: Float
        get() {
            return if (learnTicket != null && learnTicket?.photoCheckRule != null) {
                learnTicket?.photoCheckRule?.singlePassPoint?.toFloat() ?: 0.75f
            } else {
                0.75f
            }
        }

    /**
     * Attempt counter for initCamera, reset after a camera is found.
     */
    private var cameraRetryCount: Int = 0
    /**
     * Becomes true after the first permission grant in controlCamera. From then on, later grants
     * show the SurfaceView at once and keep the preview's current visibility instead of hiding it.
     */
    private var cameraReady: Boolean = false
    /**
     * Despite its name, this only gates showQuestionnaireDialog. It is true once that dialog has
     * been shown, and cleared when the user goes to fill in the questionnaire, so the prompt can
     * appear again on return.
     */
    private var cameraStarted: Boolean = false
    private var isBubbleShown: Boolean = false

    /**
     * Does nothing without a context or while the fragment is hidden. A found camera goes on to
     * controlCamera; otherwise the call repeats itself at once, with no delay, up to five times.
     */
    private fun initCamera() {
        if (context == null || !isVisible) return
        if (CameraUtils.hasCamera(context)) {
            Log.d(logTag, "study initCamera ready")
            controlCamera()
            cameraRetryCount = 0
        } else {
            // Example: if hasCamera is false on every try, the counter climbs from 1 to 5 over
            // five nested calls, and the sixth call takes the else branch below.
            if (cameraRetryCount < 5) {
                cameraRetryCount++
                Log.d(logTag, "study initCamera:${cameraRetryCount} ")
                initCamera()
            } else {
                // Failure report for event code 137. It includes the system camera count and
                // whether the device declares any camera feature, then a toast is shown and the
                // page closes.
                EventBus.post(
                    EventMessage(
                        137,
                        LogBean(
                            glSubType = "2",
                            aMessage = "打开摄像头失败",
                            glLogData = LogDataBean("CourseStudyFragment:相机初始化失败，摄像头数量:${Camera.getNumberOfCameras()}，是否存在摄像头判断：" +
                                    if (context?.packageManager?.hasSystemFeature(
                                            PackageManager.FEATURE_CAMERA_ANY
                                        ) == true
                                    ) "true"
                                    else "false")
                        )
                    )
                )
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                pop()
            }
        }
    }

    /**
     * Only in the face-check modes. It places the floating preview near the bottom-right corner
     * and installs one drag/click listener shared by the preview and its collapsed portrait icon.
     */
    private fun initDragCamera() {
        if (!isFaceCheckRequired()) return
        // These are centre coordinates for positionViewAt, not margins: 140 dp in from the right
        // edge and 200 dp up from the bottom.
        cameraLocation[0] = ScreenUtils.getScreenWidth() - dpToPxInt(140f)
        cameraLocation[1] = ScreenUtils.getScreenHeight() - dpToPxInt(200f)
        cameraMargins[0] = ScreenUtils.getScreenHeight() - dpToPxInt(190f)
        cameraMargins[1] = dpToPxInt(60f)
        positionViewAt(rlCamera, cameraLocation[0], cameraLocation[1])
        // A click on the preview collapses it: in portrait to ivVerticalCamera placed at the
        // preview's centre, in landscape to the ivHorAdd menu button while its spot is saved in
        // cameraMargins. A click on the icon expands the preview again at the icon's centre.
        mOnDragTouchListener = TouchDragListener().apply {
            setClickListener(object : TouchDragListener.OnViewClickListener {
                override fun onClick(v: View) {
                    if (v.id == R.id.rlCamera) {
                        if (!isLandscape()) {
                            ivVerticalCamera.visibility = View.VISIBLE
                            rlCamera.getLocationOnScreen(cameraLocation)
                            // 以摄像头视图的中心点作为竖向摄像头的位置
                            cameraLocation[0] += rlCamera.width / 2
                            cameraLocation[1] += rlCamera.height / 2
                            positionViewAt(ivVerticalCamera, cameraLocation[0], cameraLocation[1])
                        } else {
                            ivHorAdd?.visibility = View.VISIBLE
                            rlCamera.getLocationOnScreen(cameraMargins)
                        }
                        rlCamera.visibility = View.GONE
                    } else {
                        // Expanding re-applies the camera display orientation, because the screen
                        // may have rotated while the preview was collapsed.
                        hideCameraView()
                        ivVerticalCamera.getLocationOnScreen(cameraLocation)
                        // 以竖向摄像头视图的中心点作为摄像头的位置
                        cameraLocation[0] += ivVerticalCamera.width / 2
                        cameraLocation[1] += ivVerticalCamera.height / 2
                        ivVerticalCamera.visibility = View.GONE
                        ivHorAdd?.visibility = View.GONE
                        rlCamera.visibility = View.VISIBLE
                        positionViewAt(rlCamera, cameraLocation[0], cameraLocation[1])
                    }
                }
            })
        }
        // The same listener instance handles both views, and onClick tells them apart by view id.
        ivVerticalCamera.setOnTouchListener(mOnDragTouchListener)
        rlCamera.setOnTouchListener(mOnDragTouchListener)
    }

    /**
     * Runs from onViewCreated because the setup calls below use the layout's views. arguments!!
     * and the casts throw if the fragment was not created through newInstance.
     */
    private fun readArguments() {
        coursePurviewInfo = arguments!!.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purViewItem =
            arguments!!.getSerializable("arg_bean_upur_item") as UPurViewItem
        // Order matters: initStudyView saves the player's layout params before anything can resize
        // the player, and subscribeEvents comes last so that events only arrive once the views are
        // wired.
        bindClickListeners()
        initDragCamera()
        initStudyView()
        subscribeEvents()
    }

    /**
     * Subscribes to every event type (Any) and reacts only to the integer payloads 4012 and 4020.
     * Other payloads are only logged.
     */
    private fun subscribeEvents() {
        val disposable = CompositeDisposable()
        eventDisposables = disposable
        EventBus.subscribe(Any::class.java, disposable, object : EventBus.EventCallback<Any?> {
            override fun onEvent(s: Any?) {
                // Equality on Any? compares the boxed value, so only an Int payload of 4012 or
                // 4020 matches. On 4012 the page returns to portrait if needed and closes; on 4020
                // the current item is reloaded.
                if (s == 4012) {
                    if (isLandscape()) restoreDragLayout()
                    pop()
                } else if (s == 4020) {
                    reloadCourse()
                }
                Logger.d("收到通知：${s?.toString()}")
            }

            // On a stream error the old subscription is disposed and a new one made, so later
            // events are still received.
            override fun onError(t: Throwable?) {
                Logger.d("Rx onError :${t?.localizedMessage}")
                eventDisposables?.dispose()
                subscribeEvents()
            }
        })
    }

    /**
     * Binds the camera's lifetime to the preview SurfaceView. Creating the surface opens the front
     * camera if none is open, every size change re-applies the preview setup, and destroying the
     * surface releases the camera.
     */
    private fun initSurfaceHolder() {
        surfaceHolder = svVerticalDisplayCamera?.holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The camera may already be open, because controlCamera calls initFrontCamera
                // before the surface exists.
                if (camera == null) initFrontCamera()
                setupCameraPreview(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                setupCameraPreview(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                destroyCamera()
                Logger.d("surfaceDestroyed")
            }
        })
    }

    /**
     * Builds the adapter only once. Later setupTabs calls replace pageFragments and tabTitles, and
     * this existing adapter reads the new lists.
     */
    private fun initViewPager() {
        if (viewPager.adapter != null) return
        // Keeps every page alive, which also means the catalog and note fragments stay created for
        // the casts in showCourseDetail and showCourseSource. pageFragments must be filled by
        // setupTabs before this call.
        viewPager.offscreenPageLimit = pageFragments!!.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabTitles!!.size
            }

            override fun getItem(position: Int): Fragment {
                return pageFragments!![position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles!![position]
            }

            // POSITION_NONE makes the pager rebuild its pages whenever the adapter is told its
            // data changed.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        topTab.setViewPager(viewPager)
    }

    private var lastPlayPosition = 0
    //是否需要学习后需要人脸识别检测
    private var isNeedFaceCheck = false

    /**
     * Wires the portrait buttons and the landscape side menu. The start button dispatches on the
     * record's mlcStatus, and a status not listed below, or null, does nothing.
     */
    private fun bindClickListeners() {
        ivBack.setOnClickListener {
            showSignOutSuccess()
        }
        stvSignOut.setOnClickListener {
            showSignOutSuccess()
        }
        // The click is ignored until the first showCourseDetail has set courseDetail.
        tvStartStudy.setOnClickListener {
            if (courseDetail == null) return@setOnClickListener
            val coursPurviewInfo = getCoursePurviewInfo()
            when (coursPurviewInfo?.mlcStatus) {
                in arrayOf("init", "learning") -> {
                    // For "init" and "learning" it moves to tab 1 and plays the first id of the
                    // comma-separated nextPlay. For example, "105,106" plays "105".
                    if (courseDetail != null) {
                        viewPager.currentItem = 1
                        val courseBean = courseDetail!!
                        val nextPlay = courseBean.nextPlay.split(",")
                        playCourseItem(nextPlay[0])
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
                    courseDetail?.run {
                        // For "passed" and "ffail" it opens the result page. courseCode here comes
                        // from courseDetail through run.
                        val resultFragment = CourseStudyResultFragment.newInstance(courseCode, coursePurviewInfo!!.mlcId, coursePurviewInfo!!.mlcPrivId)
                        EventBus.post(StartFragmentEvent(resultFragment))
                    }
                }
                in arrayOf("failed", "tc-fail") -> {
                    // "failed" and "tc-fail" here, and "tc-wait" below, all call
                    // restartStudyStatic, which asks the presenter for the exercise result.
                    if (getCoursePurviewInfo() != null) {
                        restartStudyStatic()
                    }
                }
                "finish" -> {
                    finishStudyStatic()
                }
                "waitcheck" -> {
                    // "waitcheck" only shows a notice.
                    showDialog(getString(R.string.i_know),
                            getString(R.string.course_study_checking_tip),
                            true)
                }
                "checkfail" -> {
                    openUnpassedDialog()
                }
                "tc-wait" -> {
                    if (getCoursePurviewInfo() != null) {
                        restartStudyStatic()
                    }
                }
            }

        }

        // The preview is shown at start only when a face check is needed. controlCamera may hide
        // it again until permission is granted.
        rlCamera.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
        ivHorAdd?.setOnClickListener {
            //菜单项
            llHorMoreMenu.visibility = View.VISIBLE

        }
        // The add button is half transparent, and the cancel icon is turned 45 degrees.
        ivHorAdd?.alpha = 0.5f
        ivHorCancel.rotation = 45f
        ivHorCancel.setOnClickListener {
            llHorMoreMenu.visibility = View.GONE
        }

        // The landscape camera item expands the collapsed preview again and closes the menu.
        ivHorCamera.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
        ivHorCamera.setOnClickListener {
            //显示镜头按钮
            llHorMoreMenu.visibility = View.GONE
            ivHorAdd?.visibility = View.GONE
            rlCamera.visibility = View.VISIBLE
        }

        // Publishing a note needs the HHFE_PUB_COURSE_NOTE permission to be above 0; a null
        // permission object counts as 0. Otherwise a toast is shown. On success the video is
        // paused and the note page opens.
        ivHorNote.setOnClickListener {
            val utkPermission = UserUtils.getUtkPermission()
            if ((utkPermission?.HHFE_PUB_COURSE_NOTE ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //发表笔记:
            pauseVideoOnUi()
            val fragment =
                CourseStudyMakeNoteFragment.newInstance(UploadCourseNote().apply {
                    courseId = courseDetail!!.courseId
                    // cItemId is 0 when no item has been played yet.
                    cItemId = if (learnTicket == null) {
                        0
                    } else {
                        learnTicket!!.cItemId
                    }
                    mlcId = getCoursePurviewInfo()!!.mlcId.toInt()//学习记录id
                    // -1 when there is no learn ticket; otherwise integer division drops the
                    // remainder, so a photoStep of 65400 gives 65.
                    ratePoint = if (learnTicket == null) {
                        -1
                    } else {
                        photoStep / 1000
                    }
                    fileId = courseDetail!!.courseCoverFileId//视频封面id
                    imgUrl = courseDetail!!.courseCoverFileUrl
                }, if (learnTicket == null) {
                    ""
                } else {
                    // Any existing file at courseSid is deleted and an empty one created, so the
                    // frame grab writes into a fresh file.
                    val fileUtil = File(courseSid)
                    if (fileUtil.exists()) {
                        fileUtil.delete()
                    }
                    fileUtil.createNewFile()
                    val gsyVideoPlayer: StandardGSYVideoPlayer? = gsyVideo
                    // The saveFrame callback ignores its result, so courseSid is passed on
                    // whether or not the frame was saved.
                    gsyVideoPlayer?.saveFrame(fileUtil, false) { _, _ -> }
                    courseSid
                })
            // The note page gets the note data and either an empty frame path (no ticket) or
            // courseSid.
            fragment.let {
                EventBus.post(StartFragmentEvent(it))
            }
        }

        // Same pattern as notes, gated on HHFE_PUB_COURSE_COMMENT. It opens the comment page for
        // this course id and record id.
        ivHorTalk.setOnClickListener {
            val utkPermission = UserUtils.getUtkPermission()
            if ((utkPermission?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //评论
            pauseVideoOnUi()
            CourseStudyPubTalkFragment.FACTORY.let {
                it.newInstance(courseDetail!!.courseId.toString(),
                        getCoursePurviewInfo()!!.mlcId).let {
                    EventBus.post(StartFragmentEvent(it))
                }
            }
        }
        // In landscape it first triggers back handling, which returns the screen to portrait. It
        // then opens the share popup through stopFaceCheck.
        ivHorShare.setOnClickListener {
            if (isLandscape()) {
                activity?.onBackPressed()
            }
            stopFaceCheck()
        }
    }

    /**
     * 横屏播放模式
     */
    private fun enterFullscreen() {
        var activity: Activity? = activity
        // Forces landscape and drops the status bar padding, since the player now fills the
        // screen.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (isStatusBarEnabled()) {
            rootView?.setPadding(0, 0, 0, 0)
        }
        // 隐藏 ActionBar、状态栏
        CommonUtil.hideSupportActionBar(context, true, true)
        // Copies the player's current params. The width and height come from ScreenUtils at call
        // time, and dimensionRatio is cleared so the constraint ratio no longer fixes the player's
        // height.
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

        // If the preview was collapsed, the landscape menu button takes the place of the portrait
        // icon.
        if (rlCamera.visibility == View.GONE) {
            ivHorAdd?.visibility = View.VISIBLE
        }

        // Moves the preview to its saved landscape margins and switches the card to a 160x120 dp
        // shape, then re-applies the display orientation for the new rotation.
        if (isFaceCheckRequired()) {
            adjustCameraView(true)
            hideCameraView()
        }
        ivVerticalCamera.visibility = View.GONE
        ivBack.visibility = View.GONE
    }

    /**
     * Asks the presenter to reload course detail for this record. finishCurrentCourse is passed
     * through unchanged, and setRefreshing sends true after the video completes.
     */
    private fun reportStudyStatus(finishCurrentCourse: Boolean) {
        coursePurviewInfo?.run {
            presenter?.loadCourseDetail(courseCode, mlcId, mlcPrivId, finishCurrentCourse)
        }
    }

    /**
     * 获取前置摄像头
     */
    private fun initFrontCamera() {
        // Opens the first camera facing the front and stores its sensor orientation. If there is
        // no front camera, camera stays null, and the later camera?. calls do nothing.
        val cameraInfo = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()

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
                    if (this.camera == null) {
                        val msg = "CourseStudyFragment:打开前置摄像失败，" + e
                        EventBus.post(
                                EventMessage(
                                        137,
                                        LogBean(glLogData = LogDataBean(msg), glSubType = "2", aMessage = "打开摄像头失败")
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
        // Goes through runOnUiThread because callers such as showError and uploadCourseLearnRecord
        // can run on the Timer thread.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                gsyVideo?.onVideoPause()
            }
        })
    }
    //相机预览的显示方向
    private var displayOrientation: Int = 0
    /**
     * True while the Timer sees the video playing. On auto-complete it lets setRefreshing(true)
     * run once per completion, not on every 300 ms tick.
     */
    private var sessionGranted = false
    private var cameraWidth = 0

    /**
     * Undoes enterFullscreen: portrait, status bar padding, the saved player layout params, the
     * action bar and the portrait icons. It also closes the landscape menu.
     */
    private fun restoreDragLayout() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isStatusBarEnabled())
            rootView?.setPadding(0, getStatusBarHeight(), 0, 0)
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.layoutParams = cameraLayoutParams
        CommonUtil.showSupportActionBar(context, true, true)
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.fullscreenButton?.setImageResource(R.drawable.icon_video_tobig)
        view?.findViewById<ImageView>(R.id.ivPhotoBg)!!.setImageResource(R.drawable.icon_photo_bg)
        view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llHorMoreMenu)!!.visibility = View.GONE
        // The preview returns to its saved centre point in a 120x160 dp card, and the display
        // orientation is re-applied.
        if (isFaceCheckRequired()) {
            adjustCameraView(false)
            hideCameraView()
        }
        // In portrait, a collapsed preview is shown as ivVerticalCamera, and only in the
        // face-check modes.
        if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.GONE)
            view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
    }

    /**
     * 结束并重新获取当前小节的资料
     */
    internal fun reloadCourse(forceFinishOtherSide: Boolean = false) {
        // Without a ticket there is no item to reload, so the page shows a data error and closes.
        if (learnTicket == null) {
            showResToast(R.string.data_is_wrong)
            pop()
            return
        }
        GSYVideoManager.releaseAllVideos()
        // Reuses the current item's cItemSid, so after the exit upload the same item gets a new
        // ticket. When forceFinishOtherSide is true, the exit value becomes "sourse_change".
        finishCourseStudy(learnTicket!!.cItemSid.toString(), forceFinishOtherSide)
    }

    /**
     * 刷新人脸识别区域的UI
     *
     * @param horOrInver true-调整为横屏，false-切换为竖屏
     */
    private fun adjustCameraView(horOrInver: Boolean) {
        val params: ViewGroup.MarginLayoutParams = view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.layoutParams as ViewGroup.MarginLayoutParams
        // Entering landscape saves the centre of whichever view is showing, preview or icon, then
        // applies the landscape margins.
        if (horOrInver) {
            //注意：指定的坐标点取的是摄像头UI中心点，若竖屏和横屏互相切换要调正摄像头位置
            if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.VISIBLE) {
                view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.getLocationOnScreen(cameraLocation)
                cameraLocation[0] += view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.width / 2
                cameraLocation[1] += view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.height / 2
            } else {
                view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.getLocationOnScreen(cameraLocation)
                cameraLocation[0] += view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.width / 2
                cameraLocation[1] += view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.height / 2
            }
            params.setMargins(cameraMargins[0], cameraMargins[1], 0, 0)
            view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.layoutParams = params
        } else {
            // Leaving landscape saves the preview's current top-left in cameraMargins, then places
            // the visible view at the saved centre.
            if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.VISIBLE) {
                view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.getLocationOnScreen(cameraMargins)
                positionViewAt(view?.findViewById<RelativeLayout>(R.id.rlCamera)!!, cameraLocation[0], cameraLocation[1])
            } else positionViewAt(view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!, cameraLocation[0], cameraLocation[1])
        }
        //调整camera容器的尺寸
        val displayParams = view?.findViewById<CardView>(R.id.cvVerticalDisplayCamera)!!.layoutParams
        // The card takes the preview's shape: 160x120 dp when landscape, 120x160 dp when portrait.
        if (horOrInver) {
            displayParams.width = dpToPxInt(160f)
            displayParams.height = dpToPxInt(120f)
        } else {
            displayParams.width = dpToPxInt(120f)
            displayParams.height = dpToPxInt(160f)
        }
        view?.findViewById<CardView>(R.id.cvVerticalDisplayCamera)!!.layoutParams = displayParams
    }

    /**
     * 根据屏幕旋转角度设置相机预览的显示方向
     */
    private fun hideCameraView() {
        // Maps the display rotation constant to degrees, using 0 when there is no activity or
        // display.
        val degrees = activity?.windowManager?.defaultDisplay?.let {
            when (it.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0// Surface.ROTATION_0
            }
        } ?: 0
        // Uses the front-camera mirror formula. Example: sensor 270 with rotation 0 gives (360 -
        // 270) % 360 = 90; sensor 270 with rotation 90 gives (360 - 360 % 360) % 360 = 0.
        displayOrientation = (360 - (cameraOrientation + degrees) % 360) % 360
        Logger.d("setDisplayOrientation($displayOrientation)")
        camera?.setDisplayOrientation(displayOrientation)
    }

    /**
     * Picks three pages (intro, catalog, note) when discussion is closed, or four with a discuss
     * page, and builds the pager once.
     */
    private fun setupTabs() {
        // FragmentPagerAdapter tags its pages as prefix plus position. Reusing fragments found by
        // those tags after re-creation avoids keeping a second, detached copy of each page.
        val profileFragment = childFragmentManager.findFragmentByTag("${switcherTag}0")
        // With three tabs, the note page sits at position 2; with four, it is at 3 and position 2
        // is discussion.
        if (courseDetail?.courseDiscussOpen == 0) {
            pageFragments = arrayListOf(profileFragment ?: CourseStudyIntroFragment.createInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}1") ?: CourseStudyCatalogFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}2") ?: CourseStudyNoteFragment.newInstance())
            tabTitles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.note))
        } else {
            pageFragments = arrayListOf(profileFragment ?: CourseStudyIntroFragment.createInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}1") ?: CourseStudyCatalogFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}2") ?: CourseStudyTalkFragment.create(),
                    childFragmentManager.findFragmentByTag("${switcherTag}3") ?: CourseStudyNoteFragment.newInstance())
            tabTitles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.discuss), getString(R.string.note))
        }
        // Only the first call creates the adapter.
        initViewPager()
    }

    /**
     * Builds the action grid from the detail flags and adds the tip bubbles over the exercise and
     * exam items.
     */
    private fun setupMenu(courseDetail: CourseDetailBean?) {
        if (courseDetail == null) return
        // Entries come off by value, separately from icons and names, but the same entries are
        // removed from both lists, so their positions stay aligned.
        val selfPass = courseDetail.coursePurviewInfo?.showRestartBtn == true
        val labExercisesDone = courseDetail.hasChapterTestUndo
        val hasLab = courseDetail.hasChapterTest
        val labExamDone = courseDetail.hasExamTestUndo
        val icons = arrayListOf(R.drawable.icon_study_menu_restudy, R.drawable.icon_study_menu_note, R.drawable.icon_study_menu_talk, R.drawable.icon_study_menu_do_exercises, R.drawable.icon_study_menu_exam)
        val names = arrayListOf(R.string.re_study, R.string.make_note, R.string.pub_talk, R.string.do_exercises, R.string.do_exam)
        // Example: no chapter test, no restart, discussion open, exam id "55" leaves note, talk
        // and exam, shown in 3 columns.
        if (!hasLab) icons.remove(R.drawable.icon_study_menu_do_exercises)
        if (!selfPass) {
            icons.remove(R.drawable.icon_study_menu_restudy)
            names.remove(R.string.re_study)
        }
        if (courseDetail.courseDiscussOpen == 0) {
            icons.remove(R.drawable.icon_study_menu_talk)
            names.remove(R.string.pub_talk)
        }
        if (courseDetail.courseExamId == "0") {
            icons.remove(R.drawable.icon_study_menu_exam)
            names.remove(R.string.do_exam)
        }
        if (!hasLab) names.remove(R.string.do_exercises)
        // The last two flags are passed to the adapter to mark unfinished exercises and exams.
        val adapter = IconTextGridAdapter(icons, names, R.layout.item_course_study_menu_top, labExercisesDone, labExamDone)
        val rvMenu = view?.findViewById<RecyclerView>(R.id.rvMenu)
        // One row, with one column for each remaining action.
        rvMenu!!.layoutManager = GridLayoutManager(context, names.size)
        adapter.bindToRecyclerView(rvMenu)
        // The listener gets its own copy of names, so it can map a clicked position to an action.
        adapter.onItemClickListener = ActionItemClickListener(ArrayList<Int?>(names), courseDetail, this)
        // Posted so the grid has laid out its children first. When an item is absent, indexOf
        // gives -1 and getChildAt returns null, so no bubble is shown.
        if (!isBubbleShown) {
            rvMenu.post { rvMenu.getChildAt(names.indexOf(R.string.do_exercises))?.takeIf { names.contains(R.string.do_exercises) }?.let { showBubbleTip(labExercisesDone, hasLab, it.findViewById(R.id.bubbleTipTextView)) } }
        }
        // The exam bubble shows only while bubbleShowing is false, and showExamBubble sets it to
        // true.
        if (!bubbleShowing) {
            rvMenu.post { rvMenu.getChildAt(names.indexOf(R.string.do_exam))?.takeIf { names.contains(R.string.do_exam) }?.let { showExamBubble(labExamDone, true, it.findViewById(R.id.bubbleTipTextView)) } }
        }
    }
    private var isPause = false
    private var milestoneFlag = false
    private var screenLocation: IntArray? = null

    /**
     * 初始化学习View
     */
    private fun initStudyView() {
        //播放器布局参数
        cameraLayoutParams = view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.layoutParams
        // The fullscreen button switches orientation. Going back to portrait also shows the
        // sign-out hint toast.
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.fullscreenButton?.setOnClickListener {
            if (isLandscape()) {
                restoreDragLayout()
                showSignOutHint()
            } else {
                enterFullscreen()
            }
        }
        // In landscape the back button only returns to portrait. In portrait it signs out and
        // closes the page after a short delay.
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.backButton?.setOnClickListener {
            if (isLandscape()) {
                showSignOutHint()
                restoreDragLayout()
            } else {
                showSignOutSuccess()
            }
        }
        // The player reports its control overlay, and a request to reload the current item.
        // isCompleted becomes reloadCourse's forceFinishOtherSide.
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.setMyGSYControlViewListener(object : MyGSYVideoPlayer.MyGSYViewListener {
            override fun showControlView() {
                // In landscape, the menu button shows with the controls unless the preview is
                // already open.
                if (isLandscape()) {
                    val rlCamera = view?.findViewById<RelativeLayout>(R.id.rlCamera)!!
                    if (rlCamera.visibility != View.VISIBLE) {
                        view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.VISIBLE
                    }
                }
            }

            override fun dismissControlView() {
                view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
            }

            override fun reloadCurrentVideo(isCompleted: Boolean) {
                reloadCourse(isCompleted)
            }
        })
        // Runs every 300 ms from the start, on the Timer thread. When the video completes, it asks
        // for a detail refresh in vertical mode. While the video plays, it checks the network,
        // reports a return after onPause, counts session time, uploads milestones and triggers
        // photos.
        countdownTimer.schedule(object : TimerTask() {
            override fun run() {
                //视频播放完毕
                if ((view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView?)?.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                    com.orhanobut.logger.Logger.d("自动播放完")
                    requireActivity().runOnUiThread {
                        // sessionGranted turns false on the first completed tick, so
                        // setRefreshing(true) runs once per completion.
                        if (sessionGranted) {
                            sessionGranted = false
                            setRefreshing(true)
                        }
                    }
                    return
                }
                //播放中
                if ((view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView?)?.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    sessionGranted = true
                    // Without a network connection, the bubble is closed and the error dialog is
                    // shown, and that dialog pauses the video.
                    if (!NetworkUtils.isConnected()) {
                        requireActivity().runOnUiThread {
                            bubblePopup?.dismiss()
                            showError(getString(R.string.network_is_not_available_course_study_tip))
                        }
                        return
                    }
                    // Without learning rights or a ticket, even session time is not counted.
                    if (!canLearn || learnTicket == null) return
                    // Set by onPause after it sent session and exit records. The first playing
                    // tick afterwards reports an "entry"/"come_back" record with the current
                    // second, sending "1" for second 0.
                    if (sessionTimeUploaded) {
                        val learnTime = photoStep / 1000
                        uploadCourseLearnRecord(
                            learnTicket!!.ltId,
                            "entry",
                            "come_back",
                            if (learnTime == 0) "1" else learnTime.toString()
                        )
                        sessionTimeUploaded = false
                    }
                    // Each playing tick adds one period, so 10 seconds of play adds about 10 000
                    // ms.
                    sessionElapsedMs += 300
                    val gsyVideo = view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView? ?: return
                    photoStep = gsyVideo.currentPositionWhenPlaying.toInt()
                    val learnTime = photoStep / 1000
                    // Each second is handled at most once, because ticks come about three times
                    // per second.
                    if (learnTime != mLastUploadMilestoneTime) {
                        // With one milestone, it is reported 2 seconds before finalMilestoneLong.
                        // For example, 120 reports milestone "1" at second 118, and that also
                        // counts as the study record.
                        if (learnTicket!!.milestoneCount == 1) {
                            val finalTime = learnTicket!!.finalMilestoneLong - 2
                            if (finalTime == learnTime && finalTime != mLastUploadMilestoneTime) {
                                //上报学习时间
                                uploadCourseLearnRecord(learnTicket!!.ltId, "milestone", "1", "")
                                mLastUploadMilestoneTime = learnTime
                                hasStudyRecord = true
                            }
                        } else if (learnTicket!!.milestoneCount > 1) {
                            //中间的打点
                            if (learnTime != mLastUploadMilestoneTime) {
                                val milestoneInterval = learnTicket!!.milestoneInterval
                                if (learnTime % milestoneInterval == 0) {
                                    val index = learnTime / milestoneInterval
                                    if (index <= learnTicket!!.milestoneCount - 1 && index > 0) {
                                        //上报学习时间
                                        uploadCourseLearnRecord(learnTicket!!.ltId, "milestone", index.toString(), "")
                                        mLastUploadMilestoneTime = learnTime
                                    }
                                }
                            }
                            //最后一次打点
                            if (learnTime != mLastUploadMilestoneTime) {
                                // The final milestone is at interval×(count−1) +
                                // finalMilestoneLong − 2. With interval 60, count 3 and final 45,
                                // milestone "3" is sent at 60×2 + 45 − 2 = 163, and it marks the
                                // study record.
                                if (learnTime == learnTicket!!.milestoneInterval * (learnTicket!!.milestoneCount - 1) + learnTicket!!.finalMilestoneLong - 2) {
                                    //上报学习时间
                                    uploadCourseLearnRecord(learnTicket!!.ltId, "milestone", (learnTicket!!.milestoneCount).toString(), "")
                                    mLastUploadMilestoneTime = learnTime
                                    hasStudyRecord = true
                                }
                            }
                        }
                    }
                    // Photos are only taken in "wc" mode, for a second not yet handled, when the
                    // ticket says photos remain and photoTiming is not empty.
                    if (!(isWcLearnMode() && (mLastUploadPhotoTime != learnTime) && ((learnTicket?.lastPhotoCount?:0) > 0) &&!learnTicket!!.photoTiming.isEmpty())) {
                        return
                    }
                    // photoTiming holds seconds of play, and index+1 is the 1-based photo position
                    // sent to the server.
                    learnTicket!!.photoTiming.forEachIndexed { index, time ->
                        if (isCheckModeThree()) {//竖屏
                            // In check mode three there is no camera preview. At the exact second,
                            // the full-screen face check opens instead.
                            if (time == learnTime) {
                                mLastUploadPhotoTime = learnTime
                                view?.post { showFaceCheck(index + 1) }
                            }
                        } else {//横屏
                            // Five seconds before a photo, the camera icons turn green for one
                            // second, and the first photo also shows a toast. Example: timing 30
                            // flashes at second 25 and takes the photo at 30.
                            if (time - 5 == learnTime) {
                                if (index == 0) {
                                    view?.post { ToastUtils.showShortText(getString(R.string.course_study_take_photo_toast)) }
                                }
                                view?.post {
                                    view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera_green)
                                    view?.findViewById<ImageView>(R.id.ivHorCamera)?.setImageResource(R.drawable.icon_video_play_camera_green)
                                    view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.VISIBLE
                                }
                                view?.postDelayed({
                                    if (view != null) {
                                        view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera)
                                        view?.findViewById<ImageView>(R.id.ivHorCamera)?.setImageResource(R.drawable.icon_video_play_camera)
                                        view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.GONE
                                    }
                                }, 1000)
                                // Recording second 25 stops the two or three other ticks within
                                // that second from flashing again.
                                mLastUploadPhotoTime = learnTime
                            }
                            if (time == learnTime) {
                                mLastUploadPhotoTime = learnTime
                                // Posted to the main thread, because Camera.takePicture is called
                                // from there.
                                view?.post { takePhotoFromCamera(index + 1) }
                            }
                        }
                    }
                }
            }
        }, 0, 300)
    }

    /**
     * Any button in the dialog switches to tab 1, the catalog.
     */
    fun openUnpassedDialog() {
        confirmDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                com.orhanobut.logger.Logger.d("切换到目录")
                view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 1
            }
        }).setContent(getString(R.string.course_study_check_unpassed_tip)).setPositiveButton(getString(R.string.go_see))
            .setNegativeButtonHint(true).setTitleHint(true).setContentGravity(Gravity.START)
        confirmDialog?.show()
    }

    /**
     * The exam bubble needs its anchor below the top bar, portrait, isClickLeft and canAutoPlay.
     * Since bubbleShowing is never reset here, it shows at most once.
     */
    private fun showExamBubble(canAutoPlay: Boolean, isClickLeft: Boolean, htsTry01: TextView?) {
        if (htsTry01 == null) return
        if (!isVisible || bubbleShowing) return
        val htsTry01Location = getScreenLocation(htsTry01)
        val y1 = htsTry01Location[1]
        if ((y1 - requireView().findViewById<ConstraintLayout>(R.id.clTop).height) <= 0 || isLandscape() || !isClickLeft || !canAutoPlay) return
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.pop_bubble_course_study, null)
        val ivBubble = view.findViewById<ImageView>(R.id.ivBubble)
        ivBubble.setImageResource(R.drawable.icon_course_study_exam_bubble_bg)
        bubblePopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bubblePopup?.isOutsideTouchable = true
        // The bubble is moved 115 dp left of the anchor's centre and closes itself after 3 seconds
        // if still open.
        bubblePopup?.showAsDropDown(htsTry01, -dpToPxInt(115f) + htsTry01.width / 2, 0, Gravity.BOTTOM)
        bubbleShowing = true
        htsTry01.postDelayed({
            if (bubblePopup != null && bubblePopup!!.isShowing) bubblePopup?.dismiss()
        }, 3000)
    }

    /**
     * Replaces any open popup at once, without animation. When isFinished is true, closing the
     * popup signs out and closes the page.
     */
    private fun showFaceCheckFailPopup(title: String, content: String, isFinished: Boolean = false) {
        if (faceCertPopup != null) faceCertPopup?.dismissWithOutAnima()
        faceCertPopup = PopStudyFaceCertLocal(context!!, title, content).apply {
            setOnDismissListener(object : razerdp.basepopup.BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    if (isFinished) showSignOutSuccess()
                }

                // Returning true lets every dismiss request go ahead.
                override fun onBeforeDismiss(): Boolean {
                    return true

                }
            })
        }
        faceCertPopup?.showPopupWindow()
    }
    /**
     * Cache used by findCachedView, keyed by view id. releaseViews clears it.
     */
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * 触摸拖动监听器
     */
    private var dragTouchListener: TouchDragListener? = null
    /**
     * Holds the questionnaire prompt built in showQuestionnaireDialog.
     */
    private var shareDialog: CommomDialog? = null
    private var lastMvWidth = 0
    private var lastMvHeight = 0
    private var videoLayoutWidth = 0
    private var videoLayoutHeight = 0
    private var passedIds: ArrayList<Int> = ArrayList()
    /**
     * Set when the user signs out. onPause then sends "close" instead of "suspend" as the exit
     * value.
     */
    private var closedByUser = false

    /**
     * 显示问卷填写弹窗
     */
    private fun showQuestionnaireDialog() {
        // A new prompt is built on each call, but it is shown only when cameraStarted is false and
        // this fragment is on top. Confirming opens the questionnaire for this record; the other
        // button closes the page.
        if (isDetached) return
        requireActivity().runOnUiThread {
            shareDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        cameraStarted = false
                        // Takes its data from courseDetail and does nothing until detail has
                        // loaded.
                        val data = courseDetailBean ?: return
                        val coursePurviewInfo = data.coursePurviewInfo ?: return
                        EventBus.post(
                            StartFragmentEvent(
                                CourseQuestionnaireFragment.newInstance(
                                    coursePurviewInfo.mlcId,
                                    "-1",
                                    "-1",
                                    coursePurviewInfo.mlcQtnId,
                                    coursePurviewInfo.courseCode,
                                    coursePurviewInfo.mlcPrivId
                                )
                            )
                        )
                        return
                    }
                    pop()
                }

            })
                .setContent(getString(R.string.dialog_please_finish_questionnaire))
                .setPositiveButton(getString(R.string.dialog_go_to_write))
                .setNegativeButton(getString(R.string.back))
                .setTitle(getString(R.string.dialog_congratulation_pass_the_study))
                .setContentGravity(Gravity.START)
            if (!cameraStarted && topFragment is CourseStudyFragment) {
                shareDialog?.show()
                cameraStarted = true
            }
        }
    }

    /**
     * 提示完善实名信息的弹窗
     */
    private fun showRealNameDialog() {
        // Same pattern for the real-name prompt, with isStudyStarted as the gate. Confirming opens
        // the real-name page and clears the gate; the other button closes the page.
        if (isDetached) return
        requireActivity().runOnUiThread {
            tipDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        isStudyStarted = false
                        EventBus.post(StartFragmentEvent(UpdateRealNameFragment.newInstance()))
                        return
                    }
                    pop()
                }
            })
                .setTitle(getString(R.string.dialog_information_improve))
                .setContent(getString(R.string.dialog_please_improve_your_real_name))
                .setPositiveButton(getString(R.string.dialog_go_to_improve))
                .setNegativeButton(getString(R.string.back))
                .setContentGravity(Gravity.START)
            if (!isStudyStarted) {
                tipDialog?.show()
                isStudyStarted = true
            }
        }
    }

    /**
     * 确认重新学习
     */
    fun startFaceCheck() {
        // Pauses playback, then asks for confirmation only when the detail lists purview items. An
        // empty or missing list only shows a toast.
        val video = findCachedView(R.id.gsyVideo) as MyGSYVideoPlayer?
        if (video != null && video.isInPlayingState) {
            pauseVideoOnUi()
        }

        if (courseDetail?.uPurviewList != null && courseDetail?.uPurviewList?.isEmpty() != true) {
            ComNoTitleDialog(context,
                getString(R.string.re_study_will_clear_all_video_and_test_record),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (!confirm) return

                        // For "cust" items, the supervision dialog is shown instead of a restart.
                        if (purViewItem!!.privLearnType == "cust") {
                            PurviewPresenter(context).showSupervisionDialog(purViewItem!!, true)
                            return
                        }

                        // On success, a new copy of this screen is started with the new record and
                        // item.
                        val helper = PurviewPresenter(context)
                        helper.startStudy(purViewItem!!)
                        helper.setListener(object : PurviewPresenter.PurviewListener {
                            override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                                start(newInstance(data, item))
                            }

                            override fun onCreateFail(code: String?, message: String?) {}
                        })
                    }
                })
                .setTitleCenter()
                .setNegativeButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.sure))
                .show()
            return
        }
        showResToast(R.string.u_had_not_re_study_num)
    }

    /**
     * 显示分享弹窗
     */
    fun stopFaceCheck() {
        // Opens the share menu, and the chosen item's title is passed to shareCoursePic.
        PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener { override fun onItemClick(string: String) = shareCoursePic(string) }).showPopupWindow()
    }

    /**
     * 显示签退提示
     */
    private fun showSignOutHint() {
        ToastUtils.showLayout(R.layout.toast_study_sign_out_hint)
    }

    /**
     * 显示签退成功
     */
    private fun showSignOutSuccess() {
        // closedByUser is set before the delayed pop, so the onPause that follows reports "close".
        // The page closes 1.5 s after the toast is shown.
        closedByUser = true
        ToastUtils.showLayout(R.layout.toast_study_sign_out_suc_finish)
        view?.postDelayed({ pop() }, 1500)
    }

    /**
     * 显示气泡提示
     */
    private fun showBubbleTip(isFaceFound: Boolean, show: Boolean, smallVideoView: TextView?) {
        // The exercise bubble shows at most once per fragment, in portrait, only when its anchor
        // is below the top bar and both flags are true. It sits 71 dp left of the anchor centre
        // and closes after 5 seconds.
        if (null == smallVideoView) return
        if (!isVisible || isBubbleShown) return

        val smallObj = getScreenLocation(smallVideoView)
        val top = findCachedView(R.id.clTop) as ConstraintLayout
        if (smallObj[1] - top.height > 0 && !isLandscape() && show && isFaceFound) {
            val contentView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.pop_bubble_course_study, null)
            bubblePopup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bubblePopup?.isOutsideTouchable = true
            bubblePopup?.showAsDropDown(smallVideoView, dpToPxInt(-71f) + smallVideoView.width / 2, 0, Gravity.BOTTOM)
            isBubbleShown = true

            // 5秒后消失
            smallVideoView.postDelayed({
                if (bubblePopup?.isShowing == true) {
                    bubblePopup?.dismiss()
                }
            }, 5000)
        }
    }

    /**
     * 设置相机预览尺寸和显示
     */
    private fun setupCameraPreview(holder: SurfaceHolder?) {
        // Needs an open camera and a live surface. It sets the 640x480 sizes, applies the display
        // orientation and binds the surface.
        if (camera != null && holder?.surface != null) {
            try {
                val camParams = camera?.parameters
                camParams?.setPreviewSize(frameWidth, frameHeight)
                camParams?.setPictureSize(frameWidth, frameHeight)
                camera?.parameters = camParams
                hideCameraView()
                camera?.setPreviewDisplay(holder)
            } catch (e: Exception) {
                com.orhanobut.logger.Logger.e(e)
                // After a failure the camera is released and null, so the startPreview below does
                // nothing and the page closes.
                destroyCamera()
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                pop()
            }
            // This is also called after each photo, because the old Camera API stops the preview
            // when it takes a picture.
            camera?.startPreview()
        }
    }

    /**
     * 定位View到指定位置
     */
    private fun positionViewAt(view: View, x: Int, y: Int) {
        // Turns a centre point into top-left margins clamped to the screen and kept below the
        // status bar. The view is treated as taller than wide.
        val screenWidth = if (isLandscape()) ScreenUtils.getLongerSide() else ScreenUtils.getShorterSide()
        val screenHeight = if (isLandscape()) ScreenUtils.getShorterSide() else ScreenUtils.getLongerSide()
        var viewWidth = view.width
        var viewHeight = view.height
        if (viewWidth > viewHeight) {
            // 横屏调整控件屏幕坐标
            val temp = viewWidth
            viewWidth = viewHeight
            viewHeight = temp
        }
        // Example in portrait with 1080x2340 screen, 300x400 view and 60 px status bar, centre
        // (1000, 2300): x gives 850, then 1080−300 = 780; y gives 2100, then 2340−400 = 1940, so
        // the top margin is 1880.
        var locationX = max(0, x - viewWidth / 2)
        var locationY = y - viewHeight / 2
        locationY = if (locationY < AppSettings.statusBarHeight) AppSettings.statusBarHeight else locationY
        locationX = if (locationX + viewWidth > screenWidth) screenWidth - viewWidth else locationX
        locationY = if (locationY + viewHeight > screenHeight - AppSettings.statusBarHeight) screenHeight - viewHeight else locationY
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(locationX, locationY - AppSettings.statusBarHeight, 0, 0)
        view.layoutParams = layoutParams
    }

    /**
     * 通过相机拍照
     */
    private fun takePhotoFromCamera(photoIndex: Int) {
        // Without an open camera nothing happens. If the call throws, the failure is logged with
        // event code 137 and the page closes.
        try {
            camera?.takePicture(null, null, photoTakenCallback(photoIndex))
        } catch (e: Exception) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            val error = "CourseStudyFragment:拍照失败，$e"
            val logData = LogDataBean(errorString = error)
            val data = LogBean(aMessage = "拍照失败", glLevel = 2, glLogData = logData)
            EventBus.post(EventMessage(137, data))
            pop()
        }
    }

    /**
     * 控制相机的开启与显示
     */
    private fun controlCamera() {
        // Camera setup is skipped while hidden and whenever AppSettings.faceCheckOpen is true.
        if (!isVisible) return
        // Asks for permission only in the face-check modes and only while the preview is not
        // running. A refusal closes the page.
        if (AppSettings.faceCheckOpen) return
        Log.d(logTag, "study controlCamera")
        if (isFaceCheckRequired() && !cameraShown) {
            requestPermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionDenied() {
                    pop()
                }

                override fun onPermissionGranted() {
                    // On the first grant the preview starts hidden. On later grants it keeps its
                    // current state, or is shown if neither it nor its icon is visible in
                    // portrait.
                    if (cameraReady) {
                        (findCachedView(R.id.svVerticalDisplayCamera) as SurfaceView).visibility = View.VISIBLE
                    }
                    val rlCamera = findCachedView(R.id.rlCamera) as RelativeLayout
                    rlCamera.visibility =
                        if (cameraReady) {
                            if (rlCamera.visibility == View.VISIBLE ||
                                (findCachedView(R.id.ivVerticalCamera) as ImageView).visibility == View.VISIBLE ||
                                isLandscape()
                            ) rlCamera.visibility else View.VISIBLE
                        } else View.GONE
                    initFrontCamera()
                    initSurfaceHolder()
                    // The flags are set before setupCameraPreview, so another call skips this
                    // branch. If the surface does not exist yet, surfaceCreated does the preview
                    // setup.
                    cameraReady = true
                    cameraShown = true
                    setupCameraPreview(surfaceHolder)
                }
            })
            return
        }
        // Outside the face-check modes, the preview stays hidden unless a camera was already
        // running.
        if (cameraShown) return
        (findCachedView(R.id.rlCamera) as RelativeLayout).visibility = View.GONE
    }

    /**
     * 显示人脸识别
     */
    private fun showFaceCheck(mlcSort: Int) {
        // The result comes back in onFragmentResult. mlcSort is the 1-based photo position.
        bubblePopup?.dismiss()
        startForResult(FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARNING, mlcSort = mlcSort), faceCheckRequestCode)
    }
    /**
     * Path of the last photo compared locally; handlePhotoCheckFailure shows it as the popup's
     * second text.
     */
    private var cItemSid = ""
    /**
     * These lists are only read as diagnostic fields in uploadCourseLearnRecord.
     */
    private var mTakePhotoPositionList = arrayListOf<Int>()
    private var mUploadPhotoPositionList = arrayListOf<Int>()
    private var mUploadPhotoSucPositionList = arrayListOf<Int>()
    private var mPhotoInsertList = arrayListOf<Int>()
    private var mLastUploadMilestoneTime = 0
    private var mLastUploadPhotoTime = 0
    private var mOneVideoPlayCountTime = 0
    private var mOneVideoPlayEndTime = 0

    /** 分享课程截图 */
    private fun shareCoursePic(shareTitle: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val shortcutPath = StoragePaths.getCacheDir() + "share_course_shot.png"
        val fileImage = File(shortcutPath)
        if (!fileImage.exists()) {

            showResToast(R.string.make_share_pic_fail)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context!!, "com.lorvovo.hsehome.fileprovider", fileImage)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileImage))
        }

        // Both WeChat choices send the decoded bitmap. The timestamp is the transaction id, and
        // the title picks chat or moments.
        if (shareTitle == getString(R.string.wx) || shareTitle == getString(R.string.penyouquan)) {
            if (shareTitle == getString(R.string.wx)) {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat")
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat_moments")
            }

            val imageObject = WXImageObject(BitmapFactory.decodeFile(shortcutPath))

            val media = WXMediaMessage()
            media.mediaObject = imageObject

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString() + ""
            req.message = media
            req.scene = if (shareTitle == getString(R.string.wx)) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

            MyApplication.wxApi?.sendReq(req)
        } else if (shareTitle == getString(R.string.qq)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {

                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq")
                intent.setPackage("com.tencent.mobileqq")
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                startActivity(intent)

            }
        } else if (shareTitle == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {

                showResToast(R.string.you_not_install_qq_app)
            } else {
                // QQ zone goes through the Tencent object and its listener held by the main
                // activity.
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq_zone")
                val mainActivity = activity as MainActivity
                mainActivity.tencent.shareToQQ(activity, Bundle().apply {
                    putInt("req_type", 5)
                    putString("imageLocalUrl", shortcutPath)
                    putInt("cflag", 1)
                }, mainActivity.qqShareListener)
            }
        } else if (shareTitle == getString(R.string.wb)) {
            recordUserAction("share_course", courseDetail?.courseId.toString(), "weibo")
            // The Glide load blocks for up to 1 s, so it runs in doAsync.
            doAsync {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.wbApi?.let {

                    val imageObject = ImageObject().apply {
                        setImageData(Glide.with(requireActivity()).asBitmap().load(shortcutPath).submit().get(1000, TimeUnit.MILLISECONDS))
                    }
                    it.shareMessage(requireActivity(), WeiboMultiMessage().apply {
                        this.imageObject = imageObject
                    }, false)
                }
            }
        }
    }

    /**
     * Sends a user action record without waiting for it. Failed results and errors are only
     * logged.
     */
    private fun recordUserAction(actionId: String, actionVal: String, actionType: String) {
        RetrofitApis.createUserAction(actionId, actionVal, actionType, object : MyObserver<BaseResult<Any>>(context, false) {
            override fun next(result: BaseResult<Any>) {
                if (!result.codeIsZero()) {
                    Logger.e(result.message)

                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)

            }
        })

    }
    private var mIsComeBack = false

    /**
     * userId is sent under "ltId", and duration becomes the presenter's recognitionScore. Besides
     * the record, the map carries diagnostic fields such as course data, photo timing and the
     * lists above. Nothing is sent without learning rights.
     */
    private fun uploadCourseLearnRecord(userId: Int, pItemSid: String, action: String, r: String, time: Long? = null, duration: String? = "0") {
        if (!canLearn) return
        Logger.d("uploadCourseLearnRecord ---- $userId $pItemSid $action $r")
        val element = hashMapOf<String, String>().apply {
            val bean = UserUtils.getSessionInfo()
            put("uid", bean?.userInfo?.huid.toString())
            put("ltId", userId.toString())
            put("element", pItemSid)
            put("subKey", action)
            put("value", r)
            // With no time passed in, the current Unix time in seconds is used.
            put("curTime", (time ?: System.currentTimeMillis() / 1000).toString())
            put("milestoneCount", learnTicket?.milestoneCount.toString())
            put("course_code", courseDetail?.courseCode.toString())
            put("课程名称", courseDetail?.courseTitle.toString())
            put("photo_count", learnTicket?.photoCount.toString())
            put("photo_timing", learnTicket?.photoTiming.toString())
            put("lastLocation（后端返回的播放时间点）", learnTicket?.lastLocation.toString())
            put("已经拍照的点", mTakePhotoPositionList.toString())
            put("存好的照片的点", mPhotoInsertList.toString())
            put("当前缓存里面还有哪些照片没上传", photoRecords.keys.toList().toString())
            put("当前缓存里面没上传照片的地址", photoRecords.values.map { it.path }.toList().toString())
            put("拍照已经上传的点", mUploadPhotoPositionList.toString())
            put("拍照已经上传成功的点", mUploadPhotoSucPositionList.toString())
            put("本地人脸对比结果", mRecognitionRecordList.toString())
            put("mLastUploadMilestoneTime(上一次提交的学习节点时间)", mLastUploadMilestoneTime.toString())
            put("mLastUploadPhotoTime（上一次提交照片的时间）", mLastUploadPhotoTime.toString())
            put("mOneVideoPlayEndTime（记录视频播放到的时间点）", (mOneVideoPlayEndTime / 1000).toString())
            put("mOneVideoPlayCountTime（一个视频播放了多久）", (mOneVideoPlayCountTime / 1000).toString())
            put("mIsComeBack（记录是否进入过后台）", mIsComeBack.toString())
            put("用户当前的网络为", NetworkUtils.getNetworkType().toString())
        }
        // Three or more photos still waiting for comparison are logged and raise the error dialog,
        // and the record is still uploaded afterwards.
        if (photoRecords.size > 2) {
            val logDataBean = LogDataBean(element)
            val logBean = LogBean(aMessage = "学习页面本地有多张未上传照片，uid=" + UserUtils.getSessionInfo()?.userInfo?.huid, glLogData = logDataBean)
            EventBus.post(EventMessage(137, logBean))
            showError(null)
        }
        // learnTicket!! here throws if no ticket is held, so callers check for one first.
        presenter?.apply {
            uploadLearnRecord(userId, pItemSid, action, r, time
                    ?: (System.currentTimeMillis() / 1000), learnTicket!!.milestoneCount, element, recognitionScore = duration ?: "0")
        }
    }
    private var mRecognitionRecordList = arrayListOf<String>()

    /**根据服务端返回的配置 处理拍照检测失败
     */
    private fun handlePhotoCheckFailure() {
        // Example with threshold 3: failures 1 and 2 show the warning with $tnum replaced by 2 and
        // then 1. The third shows the fail text, closes the page when dismissed and logs all
        // recognition results.
        failPhotoCount += 1
        if (failPhotoCount >= learnTicket?.photoCheckRule?.executeFailFhreshold ?: 1) {
            pauseVideoOnUi()
            showFaceCheckFailPopup(learnTicket?.photoCheckRule?.failText!!, cItemSid, true)


            val logDataBean = LogDataBean("course_code=" + courseDetail?.courseCode + "\n" + mRecognitionRecordList.joinToString("\n"))

            val logBean = LogBean(aMessage = "学习过程人脸识别多次失败", glLogData = logDataBean)
            EventBus.post(EventMessage(137, logBean))
        } else {
            pauseVideoOnUi()
            showFaceCheckFailPopup(learnTicket?.photoCheckRule?.warningText!!
                    .replace("\$tnum", (learnTicket?.photoCheckRule?.executeFailFhreshold!! - failPhotoCount).toString()), cItemSid)

        }
    }
    private var studyDurationMs: Int = 0
    private var sessionTimeUploaded: Boolean = false

    /**
     * Only used in the face-check modes. Stopping before release matters, and clearing cameraShown
     * lets controlCamera open the camera again on return.
     */
    private fun destroyCamera() {
        if (isFaceCheckRequired()) {
            Log.d(logTag, "study destroyCamera")
            svVerticalDisplayCamera.visibility = View.GONE
            camera?.stopPreview()
            camera?.release()
            camera = null
            surfaceHolder = null
            cameraShown = false
        }
    }

    /**
     * Millisecond timestamps keep file names unique, so earlier photos are not overwritten.
     */
    private fun createPhotoFileName(): String {
        return "course_record" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Needs loaded detail; exam id with "-1" as the item asks the presenter for the course exam.
     */
    fun finishStudyStatic() {
        if (courseDetail != null) {
            presenter?.loadCourseExercise(coursePurviewInfo?.mlcId ?: "", "-1", courseDetail!!.courseExamId)
        }
    }

    fun restartStudyStatic() {
        presenter?.loadExerciseResult(coursePurviewInfo?.mlcId ?: "", "-1", courseDetail!!.courseExamId)
    }

    private fun getFaceCheckReferImageUrl(): String? {
        return UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferImFageUrl
    }

    // Index of the catalog tab, or -1 when there are no tabs or no such tab
    private fun getCatalogTabIndex(): Int {
        // With either tab layout the catalog is index 1.
        return tabTitles?.indexOf(getString(R.string.catalog)) ?: -1
    }

    // Learn mode "wc" with anti-fake check mode "3"
    private fun isCheckModeThree(): Boolean {
        // Mode three means "wc" learning with the full-screen face check, without the floating
        // camera.
        return isWcLearnMode() && courseDetail?.antifakeCheckMode == "3"
    }

    private fun isCheckModeTwo(): Boolean {
        // Mode two means camera photos are compared locally before upload.
        return isFaceCheckRequired() && courseDetail?.antifakeCheckMode == "2"
    }

    private fun isWcLearnMode(): Boolean {
        return coursePurviewInfo?.mlcLearnMode == "wc"
    }

    /**
     * True for "wc" learning unless mode is "3". It decides the floating camera, the drag setup
     * and the camera release.
     */
    private fun isFaceCheckRequired(): Boolean {
        return isWcLearnMode() && !isCheckModeThree()
    }

    // Index of the note tab, or -1 when there are no tabs or no such tab
    private fun getNoteTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.note)) ?: -1
    }

    /**
     * When the page is paused mid-item, with a ticket and no exit in progress, it reports
     * session_time and then exit ("close" or "suspend") if time was played and no study record was
     * made. Example: 900 ms gives 0 s, which is sent as "1".
     */
    override fun onPause() {
        super.onPause()
        if (learnTicket != null && !exiting) {
            if (sessionElapsedMs > 0 && !hasStudyRecord) {
                val sessionSeconds = sessionElapsedMs / 1000
                uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "session_time",
                    "-1",
                    if (sessionSeconds == 0) "1" else sessionSeconds.toString(),
                )
                sessionElapsedMs = 0
                // Makes the next playing tick report "entry"/"come_back".
                sessionTimeUploaded = true
                val exitSeconds = photoStep / 1000
                uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "exit",
                    if (closedByUser) "close" else "suspend",
                    if (exitSeconds != 0) exitSeconds.toString() else "1",
                )
            }
        }
        // The camera is released on every pause.
        destroyCamera()
    }

    /**
     * Always consumes the back press. It shows the hint and returns to portrait if needed, so
     * leaving goes through the sign-out buttons.
     */
    override fun onBackPressedSupport(): Boolean {
        showSignOutHint()
        if (isLandscape()) {
            restoreDragLayout()
        }
        return true
    }

    /**
     * Ignores type and shows the generic upload failure.
     */
    override fun showLearnProgress(type: Int) {
        showError(null)
    }

    fun finishCourseStudy(cItemSid: String, sourceChange: Boolean) {
        // Setting this guard before any other work makes a second call return at once; it is
        // cleared again if this call stops at the network check below.
        if (exiting) return
        exiting = true
        gsyVideo?.let { if (it.isInPlayingState) pauseVideoOnUi() }
        if (!NetworkUtils.isConnected()) {
            showError(getString(R.string.network_is_not_available_course_study_tip))
            exiting = false
            return
        }
        // Both records are built as Observables without being sent. The presenter receives them
        // together with the item to request next. Without learning rights, only the ticket is
        // requested.
        if (learnTicket != null) {
            val exitSeconds = photoStep / 1000
            val exitCourseRecord: Observable<BaseResult<Any>> =
                RetrofitApis.getApi().uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "exit",
                    (if (sourceChange) "sourse_change" else if (hasStudyRecord) "normal" else "close"),
                    if (exitSeconds == 0) "1" else exitSeconds.toString(),
                    ((System.currentTimeMillis() / 1000).toString()),
                    "-1",
                )
            val sessionSeconds = sessionElapsedMs / 1000
            val sessionTimeCourseRecord: Observable<BaseResult<Any>> =
                RetrofitApis.getApi().uploadCourseLearnRecord(
                    learnTicket!!.ltId,
                    "session_time",
                    "-1",
                    if (sessionSeconds != 0) sessionSeconds.toString() else "1",
                    ((System.currentTimeMillis() / 1000).toString()),
                    "-1",
                )
            // Session time is zeroed once it has been packed into the record.
            sessionElapsedMs = 0
            if (!canLearn) {
                presenter?.requestCourseStudyTicket(coursePurviewInfo!!.mlcId, cItemSid)
            } else {
                presenter?.submitExitRecords(
                    exitCourseRecord,
                    sessionTimeCourseRecord,
                    coursePurviewInfo!!.mlcId,
                    cItemSid
                )
            }
        } else {
            presenter?.requestCourseStudyTicket(coursePurviewInfo!!.mlcId, cItemSid)
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {

        return super.onCreateFragmentAnimator().apply {
            // Exit animation is turned off for this page.
            setExit(0)
        } //设置fragment动画
    }
    private var positions: IntArray? = null

    /**
     * Applies a course detail load: purview item, tabs, learning rights, cover, button text, menu
     * and child pages. It also handles the item finished in vertical mode, supervision, the
     * pre-study face checks, the camera and the mode-two recognizer.
     */
    override fun showCourseDetail(bean: CourseDetailBean?) {
        Logger.d("学习页面数据：loadCourseDetailSuc")
        if (bean == null) {
            showResToast(R.string.data_is_wrong)
            return
        }
        courseDetail = bean
        coursePurviewInfo = bean.coursePurviewInfo
        // 找到 UPurViewItem
        val items = ArrayList<UPurViewItem>()
        // If several items share the record's privilege id, the first wins. If none match, the
        // previous purViewItem stays.
        bean.uPurviewList.forEach { item ->
            if (coursePurviewInfo?.mlcPrivId == item.privId) {
                items.add(item)
            }
        }
        // 取第一个匹配项
        if (items.isNotEmpty()) purViewItem = items[0]
        //初始化滑动页面
        setupTabs()
        // status!! throws if the detail lacks isCanLearn or its status.
        canLearn = bean.isCanLearn?.status!!
        if (!canLearn) {
            // Without learning rights, every camera entry point is hidden.
            if (cannotLearnShownCount++ == 0) {
                showDialog(getString(R.string.i_know), bean.isCanLearn!!.desc, true)
            }
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivHorCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
        }
        //显示背景图
        requireView().findViewById<ImageView>(R.id.ivCoursePic).loadOssDefaultHseBannerPic(bean.courseCoverFileUrl)
        //设置播放按钮状态
        when (bean.coursePurviewInfo?.mlcStatus) {
            "todo" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.finish_test)
            "learning" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.continue_study)
            "waitcheck" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_is_checking)
            "checkfail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_check_fail)
            "finish" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.start_course_test)
            "passed" -> {
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.see_results)
                if (!isHidden)
                    showDialog(getString(R.string.see_results), getString(R.string.had_learned_all_course))
            }

            "failed" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_check_fail)
            "init" -> {
                // "init" stops playback, returns to the intro tab, clears the catalog highlight
                // and note item, and shows the cover again.
                requireView().findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.let { if (it.isInPlayingState) pauseVideoOnUi() }
                GSYVideoManager.releaseAllVideos()
                requireView().findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
                (pageFragments!![getCatalogTabIndex()] as CourseStudyCatalogFragment).highlightItem("")
                (pageFragments!![getNoteTabIndex()] as CourseStudyNoteFragment).setItemId("")
                //显示背景图
                requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.start_study)
            }

            "ffail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.see_results)
            "tc-wait" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_is_checking)
            "tc-fail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_check_fail)
            "qtntodo" -> showQuestionnaireDialog()
        }
        setupMenu(bean)
        // The intro page gets the detail, whether it comes from a plan, and whether more than one
        // purview item exists.
        val index = tabTitles!!.indexOf(getString(R.string.intro))
        if (index != -1) {
            val fragment = pageFragments!![tabTitles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroFragment
            // 初始化Fragment的课程数据
            fragment.bindCourse(bean, purViewItem?.privFrom == "plan", bean.uPurviewList.size > 1)
        }
        // 初始化Fragment的课程数据
        (pageFragments!![getCatalogTabIndex()] as CourseStudyCatalogFragment).updateCourseItems(bean, courseDetail?.coursePurviewInfo?.mlcStatus ?: "")
        // Set by setRefreshing(true) after a video completes. If the record is still "learning",
        // the start button is clicked to play the next item. Otherwise exit and session records
        // are sent once, if a study record exists, and the cover is shown.
        if (isVerticalMode) {
            if (coursePurviewInfo?.mlcStatus == "learning")
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).performClick()
            else {
                if (isLandscape())
                    activity?.onBackPressed()// 返回竖屏
                //提交退出记录和上传课程学习时间
                if (learnTicket != null) {
                    if (!exiting && hasStudyRecord) {
                        //提交退出记录、上传课程学习时间
                        val exitRecord = RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "exit", "normal", (photoStep / 1000).let { if (it == 0) "1" else it.toString() }, (System.currentTimeMillis() / 1000).toString(), "-1")
                        //一次学习, 上传一次学习时间。
                        val sessionTime = RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "session_time", "-1", (sessionElapsedMs / 1000).let { if (it == 0) "1" else it.toString() }, (System.currentTimeMillis() / 1000).toString(), "-1")
                        sessionElapsedMs = 0
                        photoStep = 0
                        // Without learning rights, the return here skips the rest of this method,
                        // including the face checks and camera setup.
                        if (!canLearn) return
                        presenter?.submitExitRecords(exitRecord, sessionTime, coursePurviewInfo!!.mlcId, "")
                    }
                }
                //显示背景图
                requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                GSYVideoManager.releaseAllVideos()
                (pageFragments!![getCatalogTabIndex()] as CourseStudyCatalogFragment).highlightItem("")
                (pageFragments!![getNoteTabIndex()] as CourseStudyNoteFragment).setItemId("")
            }
            isVerticalMode = false
        }
        // In "wc" mode, an item without a positive uliId replaces this page with the supervision
        // page.
        if (coursePurviewInfo != null && purViewItem != null && purViewItem!!.uliId <= 0 && isWcLearnMode()) startWithPop(StudySupervisionFragment.newInstance(coursePurviewInfo!!, purViewItem!!))
        //学习前人脸认证（模式2）
        if (bean.courseLearnCheckMode == "2" && !faceLearnCheckDone) {
            // Mode "2" pre-study check runs at most once per fragment, and not while another face
            // check holds AppSettings.faceCheckOpen.
            if (!AppSettings.faceCheckOpen) {
                AppSettings.faceCheckOpen = true
                EventBus.post(StartFragmentEvent(FaceRecognitionLocalFragment.newInstance()))
            }
            faceLearnCheckDone = true
        }
        //学习前人脸核验（模式3）
        if (bean.courseLearnCheckMode == "3" && !faceCheckDone) {
            // Mode "3" pre-study check uses FaceCheckFragment for a result. faceCheckDone keeps it
            // to one try.
            if (!AppSettings.faceCheckOpen) {
                AppSettings.faceCheckOpen = true
                bubblePopup?.dismiss()
                startForResult(FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARN_BEFORE), faceCheckRequestCode)
            }
            faceCheckDone = true
        }
        Logger.d("study controlCamera_detail")
        // controlCamera itself returns early while AppSettings.faceCheckOpen is true.
        if (!cameraShown)
            controlCamera()
        // The recognizer is made once, for mode two. Each result uploads the pending photo with
        // its score, removes it from photoRecords and counts a failure when score ≤ passRate. With
        // 0.75, a score of 0.75 fails.
        if (isCheckModeTwo() && faceHelper == null) {
            faceHelper = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                override fun onError() {
                    showDialog(getString(R.string.confirm), getString(R.string.we_can_not_find_your_face_picture_in_system), true)
                }

                override fun onResult(score: Float, position: Int) {
                    if (position > -1) {
                        val bean = photoRecords[position]
                        if (bean != null) {
                            recordedIds.add(position)
                            bean.faceRecognitionRecord = score
                            cItemSid = bean.path
                            presenter?.uploadStudyPhoto(bean.path, position, learnTicket!!.ltId, score)
                        }
                        photoRecords.remove(position)
                        if (score > passRate) {
                        } else {
                            handlePhotoCheckFailure()
                        }
                        Logger.d(photoRecords)
                    }
                    mRecognitionRecordList.add("第" + position + "张照片人脸识别成功，结果为" + score)
                }
            })
            // 后台加载比对用的底图
            doAsync {
                // Loads the reference image off the main thread, since Glide's get() blocks. It is
                // copied as mutable RGB_565 before being handed to the recognizer.
                val bitmap = Glide.with(requireContext()).asBitmap().load(getFaceCheckReferImageUrl()).submit().get().copy(Bitmap.Config.RGB_565, true)
                faceHelper?.setBasePhoto(bitmap)
            }
        }
    }

    /**
     * With a file result, a "photo" record is posted with the position, file id and time. progress
     * goes out as the score. A null result closes the page after logging with event code 137.
     */
    override fun showUploadProgress(
        result: PostFileResult?,
        photoPosition: Int,
        ltId: Int,
        time: Long,
        progress: Float
    ) {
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
                        "",
                        "",
                        "上传照片后端返回数据为空",
                        0,
                        "",
                        LogDataBean("CourseStudyFragment:上传照片后端返回数据为空")
                    )
                )
            )
            pop()
        }
    }

    /**
     * In "wc" mode the exam opens behind a supervision tip, which is told whether examMaxTimes is
     * 0. Otherwise the exam page opens directly.
     */
    override fun showExercise(bean: CourseExerciseBean?) {
        //打开考试界面
        coursePurviewInfo?.let {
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

    /**
     * Only a source with files starts playback. Otherwise setPlaying(true) offers to reload.
     */
    override fun showCourseSource(source: CourseSource?, courseLearnTicket: CourseLearnTicket) {
        // courseLearnTicket 来自课程播放准入的返回值
        if (source != null && source.files.isNotEmpty()) {
            // Hides the cover, start button and back button, and stores the ticket that the Timer
            // task and uploads use.
            requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.GONE  //开始学习界面
            requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.GONE  //开始学习按钮
            requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE //退出界面按钮
            this.learnTicket = courseLearnTicket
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
                (pageFragments!![getCatalogTabIndex()] as CourseStudyCatalogFragment).highlightItem(courseLearnTicket.cItemId.toString())
                (pageFragments!![getNoteTabIndex()] as CourseStudyNoteFragment).setItemId(courseLearnTicket.cItemId.toString())
            }
            view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.isInPlayingState
            view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.startButton?.performClick()
            // Example: lastLocation 0 sends "entry"/"normal" with "0"; 95 sends "entry"/"continue"
            // with "95".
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

            // Ends the exit started by finishCourseStudy.
            exiting = false
        } else {
            setPlaying(true)
        }
    }

    override fun showCourseEmpty() {
        activity?.onBackPressed()
    }

    override fun showError(message: String?) {
        // One dialog is reused and its text updated on each call. An empty message shows the
        // generic upload failure. Confirming closes the page.
        if (isDetached && (commonDialog2?.isShowing == true)) {
            return
        }
        val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
        if (gsyVideo?.isInPlayingState == true) {
            pauseVideoOnUi()
        }
        requireActivity().runOnUiThread {
            if (uploadFailDialog == null) {
                uploadFailDialog = CommomDialog(
                    context,
                    CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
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

    /**
     * A null bean is ignored. examId "-1" is passed as the flag for an item exercise rather than
     * the course exam.
     */
    override fun showExerciseAnswer(bean: CourseExerciseBean?, cItemSid: String, examId: String) {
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

    /**
     * Runs on every return to this page. Plan courses outside "wc" without a real name get a
     * prompt, and a pending questionnaire is offered. It then reloads detail and restarts the
     * camera.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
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
        this.reportStudyStatus(false)
        Logger.d("study controlCamera_onSupportVisible")
        controlCamera()
    }

    /**
     * The presenter's finish callback re-enables finishCourseStudy.
     */
    override fun showCompleted() {
        exiting = false
    }

    override fun createPresenter(): CourseStudyPresenter {
        return CourseStudyPresenter(context!!)
    }

    /**
     * Nothing happens once detached. Playback is paused before the dialog task is posted.
     */
    override fun showDialog(sureStr: String, desStr: String, cancelable: Boolean?) {
        if (isDetached) {
            return
        }
        val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
        if (gsyVideo?.isInPlayingState == true) {
            pauseVideoOnUi()
        }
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
        // Must be set before super builds the view.
        setStatusBarEnabled(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Dismisses every dialog and popup this page may own, and ends the event subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        commonDialog?.dismiss()
        exitDialog?.dismiss()
        commonDialog2?.dismiss()
        confirmDialog?.dismiss()
        cameraDialog?.dismiss()
        learnTipDialog?.dismiss()
        shareDialog?.dismiss()
        tipDialog?.dismiss()
        uploadFailDialog?.dismiss()
        faceCertPopup?.dismissWithOutAnima()
        bubblePopup?.takeIf { it.isShowing }?.dismiss()
        eventDisposables?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the polling task, releases the player and leaves the activity in portrait.
        countdownTimer.cancel()
        GSYVideoManager.releaseAllVideos()
        doAsync {
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Pauses playback whenever another page hides this one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            val gsyVideo: MyGSYVideoPlayer? = view?.findViewById(R.id.gsyVideo)
            if (gsyVideo?.isInPlayingState == true) {
                pauseVideoOnUi()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading arguments here, not in onCreate, means the layout's views exist for the setup it
        // runs.
        readArguments()
        showSignOutHint()

    }

    /**
     * Clears exiting and offers to reload the item. isVideoSource picks the source-failure text
     * over the ticket-failure text.
     */
    override fun setPlaying(isVideoSource: Boolean) {
        exiting = false
        showDialog(
            getString(R.string.reload_this_section),
            getString(
                if (isVideoSource) {
                    R.string.load_course_source_fail_tip
                } else {
                    R.string.load_course_ticket_fail_tip
                }
            )
        )
    }

    val courseDetailBean: CourseDetailBean? get() {
        return courseDetail
    }

    override fun showToast(phone: String) {
        TODO("Not yet implemented")
    }

    /**
     * The JVM name differs because the public coursePurviewInfo property already makes a
     * getCoursePurviewInfo() method.
     */
    @JvmName("purviewInfo") fun getCoursePurviewInfo(): CoursePurviewInfo? {
        return coursePurviewInfo
    }

    /**
     * 人脸检测页面返回结果
     * @param requestCode:请求代码
     * @param resultCode:结果码
     * @param data:返回数据
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only RESULT_OK results with data for this request code are handled.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == faceCheckRequestCode && data != null) {
            //用户选择退出，直接退出课程学习
            if (data.getBoolean("IS_EXIT")) {
                if (!isRemoving) {
                    pop()
                }
                return
            }
            data.getInt("FACE_CHECK_PHOTO_POSITION")
            // A returned file id is posted as a "photo" record for that position, with score "1".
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
    override fun getLayoutId() = layout

    /**
     * A new bundle starts a fresh copy of this screen with the new record and item, and does not
     * reuse this one.
     */
    override fun onNewBundle(bundle: Bundle?) {
        super.onNewBundle(bundle)
        coursePurviewInfo = bundle?.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purViewItem = bundle?.getSerializable("arg_bean_upur_item") as UPurViewItem
        start(newInstance(coursePurviewInfo!!, purViewItem!!))
    }

    /**
     * true marks the next detail load as the one following a finished video.
     */
    override fun setRefreshing(isVertical: Boolean) {
        isVerticalMode = isVertical
        reportStudyStatus(isVertical)
    }

    /**
     * 收到学习票据后重置拍照状态并加载课程资源
     */
    override fun showTicket(ticket: CourseLearnTicket?) {
        // hasStudyRecord is reset even if the ticket is null. A ticket clears photo bookkeeping
        // and milestone state, takes over the server's failure count and requests the source for
        // showCourseSource.
        hasStudyRecord = false
        if (ticket != null) {
            photoRecords.clear()
            passedIds.clear()
            checkedIds.clear()
            checkedIds2.clear()
            failedIds.clear()
            photoPaths.clear()
            failPhotoCount = ticket.failPhotoCount
            mLastUploadMilestoneTime = 0
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
            presenter?.loadCourseSource(purViewItem!!.courseCode, ticket)
        }
    }

    /**
     * 查找缓存视图
     */
    fun findCachedView(id: Int): View? {
        // Found views are cached. An id that is not found caches null and is looked up again next
        // time. releaseViews empties the cache.
        if (cachedViews == null) cachedViews = HashMap()
        val view = cachedViews!![id]
        if (view == null) {
            return view ?: getView()?.run {
                this.findViewById<View>(id).also {
                    cachedViews!![id] = it
                }
            }
        }
        return view
    }

    override fun showLoading() {}

    override fun initView(savedInstanceState: Bundle?) {}

    // Plays the given catalog item: the running one, if any, is closed as a source change and a
    // ticket for the new item is requested.
    fun playCourseItem(cItemSid: String) {
        finishCourseStudy(cItemSid, learnTicket != null)
    }

    val courseTicket: CourseLearnTicket? get() = learnTicket

    /**
     * Renamed on the JVM because the courseDetailBean property already makes
     * getCourseDetailBean().
     */
    @JvmName("courseDetailBeanOrNull")
    fun getCourseDetailBean(): CourseDetailBean? = courseDetail


    private var tipDialog: CommomDialog? = null

    private var isStudyStarted = false
    private var uploadFailDialog: CommomDialog? = null

    // Saves the photo, turned upright, in the study photo folder. It is uploaded at once, or first
    // compared with the reference face when that check is on.
    private fun photoTakenCallback(photoIndex: Int) = Camera.PictureCallback { data, _ ->
        if (data == null || data.isEmpty()) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            pop()
            return@PictureCallback
        }
        doAsync {
            // The image is turned by minus displayOrientation, so 90 turns it −90, and saved as
            // full-quality JPEG.
            var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            if (displayOrientation != 0) {
                val matrix = Matrix()
                matrix.postRotate(-displayOrientation.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            val path = StoragePaths.getStudyPhotoDir() + createPhotoFileName()
            val file = File(path)
            if (file.exists()) file.delete()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            uiThread {
                // Back on the main thread, the preview is restarted. Outside mode two the photo is
                // uploaded at once with score −1; in mode two it waits in photoRecords.
                setupCameraPreview(surfaceHolder)
                if (!isCheckModeTwo()) {
                    recordedIds.add(photoIndex)
                    presenter?.uploadStudyPhoto(path, photoIndex, learnTicket!!.ltId, -1F)
                } else {
                    photoRecords[photoIndex] = PhotoRecordBean(0, path, (System.currentTimeMillis() / 1000).toString())
                }
            }
            // In mode two the comparison then runs on this background thread, and its result
            // arrives in the onResult set up in showCourseDetail.
            if (isCheckModeTwo()) faceHelper?.compareFace(bitmap, photoIndex)
        }
    }

    /**
     * Called when the view goes away, so cached views of the old layout are not returned.
     */
    override fun releaseViews() {
        cachedViews?.clear()
    }

}
