/*
 * Runs one course's study session. It loads the course detail through the presenter, shows intro,
 * catalog, optional discussion and note tabs, plays course items in a GSY player and reports
 * learning records (entry, milestone, photo, exit, session_time) keyed by the learn ticket's ltId.
 * A Timer task runs every 300 ms on a background thread: it reads the play position, adds up
 * session time, posts milestones and starts a photo capture or a face check at the ticket's photo
 * points. It shares its counters with onPause and exitCourseStudy under the fragment's monitor.
 * Changing item always goes through exitCourseStudy, then showTicket loads the source and
 * showCourseSource starts playback. In "wc" learn mode a draggable front-camera preview is shown,
 * and turning to landscape moves the video to full screen and re-places that preview.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.pm.PackageManager
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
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
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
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
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.IconTextGridAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyTalkNewFragment
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.getScreenLocation
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.File
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_course_study_new.*
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.doAsync

/**
 * Acts as both the back-enabled fragment and the CourseDetailView that CourseStudyPresenter
 * reports to; the presenter's results arrive in the show* and set* overrides further down.
 */
class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    /**
     * The argument keys; newInstance and onNewBundle repeat the same literal strings, so renaming
     * a key means changing all three places.
     */
    companion object {
        private const val KEY_BEAN_COURSE_PURVIEW_INFO = "arg_bean_course_pur_info"
        private const val KEY_BEAN_UPUR_VIEW_ITEM = "arg_bean_upur_item"

        /**
         * Packs both beans into the arguments; initViews reads them back with getSerializable, !!
         * and hard casts, so both must be present or the view setup throws.
         */
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            return CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }
    }

    private val layout by lazy(LazyThreadSafetyMode.NONE) { R.layout.fragment_course_study_new }

    /**
     * Re-entry guard for exitCourseStudy: set there when an item is being left, cleared by
     * showCourseSource, setPlaying and showCompleted; while it is true exitCourseStudy returns at
     * once and onPause reports nothing.
     */
    private var finished = false
    private var coursePurviewInfo: CoursePurviewInfo? = null
    /**
     * While true, controlCamera does nothing; destroyCamera sets it back to false.
     */
    private var cameraClosed = false
    private var courseDetail: CourseDetailBean? = null
    /**
     * Copied from the detail's isCanLearn.status; false makes postStudyRecord drop every record
     * and makes exitCourseStudy ask for a ticket without submitting exit records.
     */
    private var canLearn = true

    private var purviewItem: UPurViewItem? = null
    /**
     * Set by onPause after it reports an exit; the next tick in state 2 posts an
     * "entry"/"come_back" record and clears it.
     */
    private var comeBack = false
    private var learnDialog: CommomDialog? = null
    /**
     * Ticket of the item now playing, stored by showCourseSource; its ltId keys every record, and
     * its milestone and photo settings drive the timer tick.
     */
    private var learnTicket: CourseLearnTicket? = null

    private var dialog: CommomDialog? = null

    /**
     * The current video frame is written to this file before the note editor opens; getLogTag
     * returns this path.
     */
    private val frameNotePath =
            StoragePaths.getCacheDir() + "video_frame_note.png"

    /**
     * One timer per fragment instance, scheduled in initPlayer and cancelled in onDestroyView; a
     * cancelled java.util.Timer rejects new tasks, so the tick can be scheduled only once per
     * instance.
     */
    private val timer: Timer = Timer()
    /**
     * Preview and picture size asked of the camera through previewWidth and previewHeight.
     */
    private val frameWidth = 640
    private val frameHeight = 480

    private var commonDialog: CommomDialog? = null
    /**
     * Request code shared by both FaceCheckFragment launches; onFragmentResult handles only
     * results that carry it.
     */
    private val faceCheckRequestCode = 1000000
    private var fragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null

    /**
     * Milliseconds of play in the current session: every tick in state 2 adds 300, the tick
     * period. It is sent in seconds as "session_time" and then reset to 0.
     */
    private var maxPhotos = 0

    private var cachedSid = ""
    /**
     * Last play position in milliseconds read by the tick; exit and come_back records send it
     * divided by 1000.
     */
    private var exitMillis = 0
    /**
     * Set by setRefreshing; the next showCourseDetail either continues with the next item or
     * closes the session, then clears it.
     */
    private var autoStartStudy = false

    /**
     * Once-per-instance flags for showBubblePop and showBubble.
     */
    private var popupShown = false
    private var bubbleShown = false
    private var popupWindow: android.widget.PopupWindow? = null
    private var faceRecognizer: FaceRecognizer? = null

    // --- 相机
    private var cameraDialog: CommomDialog? = null
    var fourthDialog: CommomDialog? = null
    var surfaceHolder: SurfaceHolder? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null
    private var camera: Camera? = null
    private var cameraOrientation = 0
    private var cameraPortrait = false
    private var cameraPreviewWidth = 0
    private var cameraPreviewHeight = 0
    /**
     * Screen centre (x, y) of the camera box or its collapsed icon in portrait; positionPopupView
     * centres views on it.
     */
    private var cameraPosition = intArrayOf(0, 0)
    /**
     * Seeded in initDragLayout; when the box is collapsed in landscape it receives the box's
     * screen location.
     */
    private var answerIndices = intArrayOf(0, 0)
    /**
     * Counts failed hasCamera checks in initCamera; reset to 0 once a camera opens.
     */
    private var cameraRetryCount = 0
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null
    private lateinit var mOnDragTouchListener: TouchDragListener
    private var tipDialog: CommomDialog? = null
    private var photoPaths = ArrayList<String>()
    /**
     * Captured photos waiting for upload, keyed by 1-based photo index in insertion order; the
     * recognizer result removes an entry once its path goes to upload, and postStudyRecord reports
     * an error when more than two are waiting.
     */
    var photoRecords: MutableMap<Int, PhotoRecordBean> = LinkedHashMap()
    private var photoTimePoints = ArrayList<Int>()
    private var takenTimePoints = ArrayList<Int>()
    /**
     * Photo indexes whose similarity result has arrived in the recognizer callback.
     */
    var recordedIds = ArrayList<Int>()
    private var failedTimePoints = ArrayList<Int>()
    private var cameraMarginX = 0
    private var cameraMarginY = 0
    private var photoIndex = 0
    private var faceCheckPopupShown = false
    private var previewStarted = false
    private var faceChecked = false
    private var studyPaused = false
    private var recordingDetected = false
    private var uploading = false

    /**
     * Matches the tag FragmentPagerAdapter gives its pages ("android:switcher:" + pager id + ":" +
     * position), so setupTabFragments can reuse pages the child FragmentManager restored instead
     * of creating duplicates.
     */
    private val pagerTagPrefix = "android:switcher:" + R.id.viewPager + ":"

    /**
     * Opens the front camera when the device reports one. Otherwise it checks again at once, up to
     * five retries, then logs the failure with the camera count, shows a toast and closes the
     * page. Nothing happens while the fragment is detached or not visible, so the camera stays
     * null then.
     */
    private fun initCamera() {
        if (context != null && isVisible) {
            if (CameraUtils.hasCamera(context)) {
                Log.d(tag, "study initCamera ready")
                openFrontCamera()
                cameraRetryCount = 0
            } else if (cameraRetryCount < 5) {
                // count the attempt before retrying so the retries stop after five
                cameraRetryCount++
                initCamera()
                Log.d(tag, "study initCamera:$cameraRetryCount ")
            } else {
                // Event 137 carries a LogBean; every diagnostic log in this class is posted with
                // this same code.
                EventBus.post(
                    EventMessage(
                        137,
                        LogBean(
                            glLogData = LogDataBean(
                                errorString = "CourseStudyNewFragment:相机初始化失败，摄像头数量:${Camera.getNumberOfCameras()}，是否存在摄像头判断：${
                                    context?.let {
                                        it.packageManager.hasSystemFeature(
                                            PackageManager.FEATURE_CAMERA_ANY
                                        )
                                    } ?: "false"
                                }"
                            ), aMessage = "打开摄像头失败", glSubType = "2"
                        )
                    )
                )
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                pop()
            }
        }
    }

    /**
     * Only in camera-check mode: puts the camera box at its starting centre and wires one
     * TouchDragListener to both the box and the collapsed icon. The start centre is 140 dp from
     * the right and 200 dp from the bottom; on a 1080×2340 px screen at density 3 that is (1080 −
     * 420, 2340 − 600) = (660, 1740).
     */
    private fun initDragLayout() {
        if (!isCameraCheckEnabled()) return
        cameraPosition[0] = ScreenUtils.getScreenWidth() - dpToPxInt(140f)
        cameraPosition[1] = ScreenUtils.getScreenHeight() - dpToPxInt(200f)

        answerIndices[0] = ScreenUtils.getScreenHeight() - dpToPxInt(190f)
        answerIndices[1] = dpToPxInt(60f)

        //拖动找的相关逻辑
        requireView().findViewById<RelativeLayout>(R.id.rlCamera)
            .also {
                positionPopupView(it, cameraPosition[0], cameraPosition[1])
            }

        mOnDragTouchListener = TouchDragListener()
        mOnDragTouchListener.setClickListener(object : TouchDragListener.OnViewClickListener {
            override fun onClick(v: View) {
                // Collapse: in landscape the box gives way to the ivHorAdd button and its location
                // is kept in answerIndices; in portrait the ivVerticalCamera icon is centred on
                // the box's current centre.
                if (v.id == R.id.ivHorAdd) {
                    if (isLandscape()) {
                        requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                            .getLocationOnScreen(answerIndices)
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                            .getLocationOnScreen(cameraPosition)
                        cameraPosition[0] =
                            cameraPosition[0] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).width / 2
                        cameraPosition[1] =
                            cameraPosition[1] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).height / 2
                        requireView().findViewById<ImageView>(R.id.ivVerticalCamera).let {
                            positionPopupView(
                                it, cameraPosition[0], cameraPosition[1]
                            )
                        }
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.GONE
                } else {
                    updateCameraOrientation()
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
                        .getLocationOnScreen(cameraPosition)
                    cameraPosition[0] =
                        cameraPosition[0] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).width / 2
                    cameraPosition[1] =
                        cameraPosition[1] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).height / 2
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                        .let { positionPopupView(it, cameraPosition[0], cameraPosition[1]) }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
            .setOnTouchListener(mOnDragTouchListener)
        requireView().findViewById<RelativeLayout>(R.id.rlCamera).setOnTouchListener(mOnDragTouchListener)
    }

    /**
     * Arguments are read first because the click handlers and camera checks below read
     * coursePurviewInfo; initPlayer then starts the progress tick, and the last call asks the
     * presenter for inspect info.
     */
    private fun initViews() {
        coursePurviewInfo = arguments!!.getSerializable(KEY_BEAN_COURSE_PURVIEW_INFO) as CoursePurviewInfo
        purviewItem = arguments!!.getSerializable(KEY_BEAN_UPUR_VIEW_ITEM) as UPurViewItem
        bindClickListeners()
        initDragLayout()
        initPlayer()
        initEventBus()
        releasePresenterSession()
    }

    private var eventDisposables: CompositeDisposable? = null

    /**
     * Subscribes to every event type. On a stream error the old subscriptions are disposed and a
     * new CompositeDisposable is subscribed, so the page keeps listening. Event 4012 leaves the
     * page, returning to portrait first, and 4020 reloads the current section.
     */
    private fun initEventBus() {
        eventDisposables = CompositeDisposable()
        EventBus.subscribe<Any>(Any::class.java, eventDisposables!!, object : EventBus.EventCallback<Any> {
            override fun onError(t: Throwable?) {
                Logger.d("Rx onError :${t?.localizedMessage}")
                eventDisposables?.dispose()
                // subscribe again after an error
                initEventBus()
            }

            override fun onEvent(e: Any?) {
                if (e == 4012) {
                    if (isLandscape()) {
                        restorePortrait()
                    }
                    pop()

                } else if (e == 4020) {
                    reloadThisSection()
                }
                Logger.d("收到通知：${e?.toString()}")
            }
        })
    }

    // --- 相机获取
    private fun initSurfaceHolder() {
        // Binds to the preview SurfaceView and removes any earlier callback first, so repeated
        // controlCamera calls do not stack callbacks. The surface lifecycle then drives the
        // camera: create opens it if needed and starts the preview, change restarts the preview,
        // destroy releases the camera.
        surfaceHolder = view?.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)?.holder
        // SURFACE_TYPE_PUSH_BUFFERS is ignored from API 11 on; it matters only on older devices.
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceCallback?.let { surfaceHolder?.removeCallback(it) }
        surfaceCallback = object : SurfaceHolder.Callback {

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                startCameraPreview(holder)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (camera == null) {
                    initCamera()
                }
                startCameraPreview(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                destroyCamera()
                Logger.d("surfaceDestroyed")
            }
        }
        surfaceHolder?.addCallback(surfaceCallback)

    }

    /**
     * Runs once per pager: a pager that already has an adapter keeps it. The adapter reads
     * fragments and tabTitles on each call, so later setupTabFragments assignments are what it
     * serves.
     */
    private fun initViewPager() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)

        if (viewPager.adapter != null) {
            return
        }
        // A limit of size − 1 keeps every tab (3 or 4) alive, so showCourseDetail can cast and
        // call into the catalog and note pages even when they are off screen.
        viewPager.offscreenPageLimit = fragments!!.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabTitles!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles!![position]
            }

            // -2 is PagerAdapter.POSITION_NONE: every page is treated as changed whenever
            // notifyDataSetChanged runs.
            override fun getItemPosition(`object`: Any): Int {
                return -2
            }
        }
        requireView().findViewById<SlidingTabLayout>(R.id.topTab).setViewPager(
            requireView().findViewById<ViewPager>(
                R.id.viewPager
            )
        )
    }

    private lateinit var commomDialog: CommomDialog
    private var currentProgress: Int = 0
    private var needRefresh: Boolean = false
    private val photoIntervalMs: Int = 0
    private val checkIntervalMs: Int = 0

    /**
     * Wires the back buttons, the start button and the landscape menu. All three exit buttons go
     * through closeAfterDelay, so onPause reports the exit as "close".
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            closeAfterDelay()
        }

        //竖屏返回
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            closeAfterDelay()
        }

        requireView().findViewById<SuperTextView>(R.id.stvSignOut).setOnClickListener {
            closeAfterDelay()
        }

        requireView().findViewById<SuperTextView>(R.id.tvStartStudy).setOnClickListener {
            if (courseDetail == null) return@setOnClickListener
            val purviewInfoStatus = purviewInfo?.mlcStatus
            when {
                listOf("init", "learning").contains(purviewInfoStatus) -> { //开始学习
                    //开始学习"现在可播"的课程（从第一个可以播放的开始）
                    if (courseDetail != null) {
                        // Pager page 1 is the catalog in both tab layouts that setupTabFragments
                        // builds.
                        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                        playCourseItem(courseDetail!!.nextPlay.split(",")[0])
                    }
                }

                listOf("todo").contains(purviewInfoStatus) -> { //开始练习
                    purviewInfo?.let {
                        val fragment = ExerciseCatalogFragment.newInstance(courseCode = it.courseCode, mlcId = it.mlcId, mlcPriId = it.mlcPrivId)
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
                listOf("passed", "ffail").contains(purviewInfoStatus) -> { //查看成绩
                    courseDetail?.let {
                        val fragment = CourseStudyResultNewFragment.newInstance(courseCode = it.courseCode, mlcId = it.coursePurviewInfo!!.mlcId, mlcPriId = it.coursePurviewInfo!!.mlcPrivId)
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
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
                   showUnpassedDialog()
                }

                purviewInfoStatus == "tc-wait" -> {  //待考试
                    if (purviewInfo != null) {
                        submitExamResult()
                    }
                }
            }
        }

        // The camera box exists only in camera-check mode.
        requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = if (isCameraCheckEnabled()) View.VISIBLE else View.GONE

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
        ivHorCamera.visibility = if (isCameraCheckEnabled()) View.VISIBLE else View.GONE
        ivHorCamera.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.VISIBLE
        }


        // Needs HHFE_PUB_COURSE_NOTE above 0; a missing permission object counts as 0. With a
        // ticket, the note carries the item id and the play position in seconds (getLastPhotoIndex
        // returns exitMillis, so 95400 ms gives 95), and the current frame is saved to
        // frameNotePath. Without a ticket, cItemId is 0, ratePoint is -1 and the image path stays
        // empty.
        requireView().findViewById<ImageView>(R.id.ivHorNote).setOnClickListener {
            val hasRight = UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_NOTE ?: 0
            if (hasRight <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            pauseVideo()
            val note = UploadCourseNote().apply {
                courseId = courseDetail!!.courseId
                cItemId = if (getLearnTicket() != null) {
                    getLearnTicket()!!.cItemId
                } else {
                    0
                }
                mlcId = purviewInfo!!.mlcId.toInt()
                ratePoint = if (getLearnTicket() != null) {
                    (getLastPhotoIndex() / 1000)
                } else {
                    -1
                }
                fileId = courseDetail!!.courseCoverFileId
                imgUrl = courseDetail!!.courseCoverFileUrl
            }

            var imagePath = ""

            // The old frame file is deleted and created again, so saveFrame writes into an empty
            // file.
            if (getLearnTicket() != null) {
                val imageFile = File(getLogTag())
                if (imageFile.exists()) {
                    imageFile.delete()
                }
                imageFile.createNewFile()
                // 截取当前视频帧
                requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.saveFrame(imageFile, false) { _, _ -> }
                imagePath = getLogTag()
            }

            val fragment = CourseStudyMakeNoteFragment.newInstance(note, imagePath)
            EventBus.post(StartFragmentEvent(fragment))
        }

        // Same permission rule, with HHFE_PUB_COURSE_COMMENT; the video is paused before the
        // comment page opens.
        requireView().findViewById<ImageView>(R.id.ivHorTalk).setOnClickListener {
            val hasRight = UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0
            if (hasRight <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            //发表回复
            pauseVideo()
            val fragment = CourseStudyPubTalkFragment.newInstance(courseId = courseDetail!!.courseId.toString(), mlcId = purviewInfo!!.mlcId)
            EventBus.post(StartFragmentEvent(fragment))

        }

        requireView().findViewById<ImageView>(R.id.ivHorShare).setOnClickListener {
            if (isLandscape()) {
                activity?.onBackPressed()
            }
            showSharePop()
        }
    }

    /**
     * 进入全屏模式
     */
    private fun enterFullScreen() {
        requireView().findViewById<View>(R.id.commonTop).visibility = View.GONE
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        if (isStatusBarEnabled()) {
            rootView?.setPadding(0, 0, 0, 0)
        }
        CommonUtil.hideSupportActionBar(context, true, true)
        // 配置视频全屏
        val videoPlayer = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        // The current params are copied so the constraints are kept. The player is then sized to
        // the full screen and dimensionRatio is cleared, because a ratio would otherwise override
        // one of the two sizes.
        val params = ConstraintLayout.LayoutParams(videoPlayer?.layoutParams)
        requireView().findViewById<FrameLayout?>(R.id.gsyVideo)?.run {
            params.height = ScreenUtils.getScreenHeight()
            params.width = ScreenUtils.getScreenWidth()
            params.dimensionRatio = null // 使视频全屏

            layoutParams = params
        }

        // 配置“全屏按钮”
        videoPlayer?.fullscreenButton?.setImageResource(R.drawable.icon_video_tosmall)

        requireView().findViewById<ImageView>(R.id.ivPhotoBg).setImageResource(R.drawable.icon_photo_horizon_bg)
        if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.GONE) {
            requireView().findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.VISIBLE
        }

        // In camera-check mode the box moves to its landscape spot and the preview is turned to
        // match the display rotation.
        if(isCameraCheckEnabled()){
            layoutCameraPreview(true)
            updateCameraOrientation()
        }

        requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
    }

    /**
     * Reloads the course detail for the current purview; the flag only controls the progress
     * indicator. The result comes back through showCourseDetail.
     */
    private fun submitLearnState(delayCommit: Boolean) {
        coursePurviewInfo?.let {
            presenter?.loadCourseDetail(
                    courseCode = it.courseCode,
                    mlcId = it.mlcId,
                    privId = it.mlcPrivId,
                    showProgress = delayCommit
            )
        }

    }
    private var exiting: Boolean = false
    private var exitCourses: Boolean = false
    private var mCourseDetailBean: CourseDetailBean? = null
    private var default_x = -1
    private var default_y = -1
    var faceRecognitionHelper: FaceRecognizer? = null
    var displayOrientation: Int = 0
    private var videoCurrentPosition: Int = 0
    private var originalVideoLayoutParams: ViewGroup.LayoutParams? = null
    private var answerPositions: IntArray = intArrayOf(0, 0)
    private var exerciseMenuShown: Boolean = false
    private var examMenuShown: Boolean = false
    private var tipMessage: String? = null

    /**
     * Posts to the UI thread because showError and showDialog can reach this method from the timer
     * thread.
     */
    fun pauseVideo() {
        requireActivity().runOnUiThread {
            val video = view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
            video?.onVideoPause()
        }
    }

    /**
     * Undoes enterFullScreen: shows the top bar, locks portrait, restores the status-bar padding,
     * puts back the player params and the small-screen icons, and re-places the camera box. The
     * vertical icon is shown only when the box is hidden and camera check is on.
     */
    private fun restorePortrait() {
        val commonTop = requireView().findViewById<View>(R.id.commonTop)
        commonTop.visibility = View.VISIBLE
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isStatusBarEnabled()) {
            if (getRootView() != null) getRootView()!!.setPadding(0, getStatusBarHeight(), 0, 0)
        }

        val gsyVideo = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        gsyVideo?.layoutParams = originalVideoLayoutParams
        CommonUtil.showSupportActionBar(context, true, true)
        val video_play = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        video_play?.getFullscreenButton()?.setImageResource(R.drawable.icon_video_tobig)
        requireView().findViewById<ImageView>(R.id.ivPhotoBg)
            .setImageResource(R.drawable.icon_photo_bg)
        val ivHorAdd = requireView().findViewById<ImageView>(R.id.ivHorAdd)
        ivHorAdd?.visibility = View.GONE
        val llHor = requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu)
        llHor.visibility = View.GONE
        if (isCameraCheckEnabled()) {
            layoutCameraPreview(false)
            updateCameraOrientation()
        }
        val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
        if (rlCamera.visibility == View.GONE) {
            val ivVerticalCamera = requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
            ivVerticalCamera.visibility = if (!isCameraCheckEnabled()) View.GONE else View.VISIBLE
        }
    }

    /**
     * 重新加载当前章节
     */
     fun reloadThisSection(resetPosition: Boolean = false) {
        // Without a ticket there is no item to reload, so the page reports bad data and closes.
        // Otherwise every player is released and the same item id goes through exitCourseStudy;
        // resetPosition becomes its upload flag, which picks "sourse_change" as the exit subKey.
        if (learnTicket == null) {
            showResToast(R.string.data_is_wrong)
            pop()
        } else {
            GSYVideoManager.releaseAllVideos()
            exitCourseStudy(learnTicket!!.cItemSid.toString(), resetPosition)
        }
    }

    /**
     * Keeps two remembered spots: cameraPosition, the portrait centre, and answerPositions, the
     * landscape top-left. Going landscape, the centre of whichever view is visible is saved and
     * the box is placed at answerPositions by margins. Going portrait, the box's landscape
     * location is saved first and the visible view is centred on cameraPosition again. The preview
     * card switches between 160×120 dp and 120×160 dp.
     */
    private fun layoutCameraPreview(horizontal: Boolean) {
        val margins = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
            .layoutParams as ViewGroup.MarginLayoutParams
        if (horizontal) {
            if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    .getLocationOnScreen(cameraPosition)
                cameraPosition[0] =
                    cameraPosition[0] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).width / 2
                cameraPosition[1] =
                    cameraPosition[1] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).height / 2
            } else {
                requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
                    .getLocationOnScreen(cameraPosition)
                cameraPosition[0] =
                    cameraPosition[0] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).width / 2
                cameraPosition[1] =
                    cameraPosition[1] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).height / 2
            }
            margins.setMargins(answerPositions[0], answerPositions[1], 0, 0)
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).layoutParams = margins
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    .getLocationOnScreen(answerPositions)
                positionPopupView(
                    requireView().findViewById<RelativeLayout>(R.id.rlCamera),
                    cameraPosition[0],
                    cameraPosition[1]
                )
            } else {
                positionPopupView(
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera),
                    cameraPosition[0],
                    cameraPosition[1]
                )
            }
        }
        val previewBorderLayout = requireView().findViewById<CardView>(R.id.cvVerticalDisplayCamera)
        val params = previewBorderLayout.layoutParams
        if (horizontal) {
            params.width = dpToPxInt(160f)
            params.height = dpToPxInt(120f)
        } else {
            params.width = dpToPxInt(120f)
            params.height = dpToPxInt(160f)
        }
        previewBorderLayout.layoutParams = params
    }

    // 按屏幕旋转角度校正相机预览方向
    private fun updateCameraOrientation() {
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
        val degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Front-facing compensation: sensor orientation plus display rotation, mirrored. With
        // sensor 270 at rotation 0: (360 − 270) % 360 = 90. At rotation 90: (270 + 90) % 360 = 0,
        // and (360 − 0) % 360 = 0.
        val result = (360 - (cameraOrientation + degrees) % 360) % 360
        displayOrientation = result
        Logger.d("setDisplayOrientation($result)")
        camera?.setDisplayOrientation(result)
    }

    /**
     * Builds four tabs, or three without discussion when courseDiscussOpen is 0; a null
     * mCourseDetailBean counts as discussion open. Each page reuses a restored child fragment
     * found under its pager tag, and the tag positions follow the layout, so without discussion
     * the note page is looked up at position 2. Titles are in the same order, and findNoteTabIndex
     * and findCatalogTabIndex find pages by these titles.
     */
    private fun setupTabFragments() {
        val intro = childFragmentManager
            .findFragmentByTag(pagerTagPrefix + "0")
        if (mCourseDetailBean == null || mCourseDetailBean?.courseDiscussOpen != 0) {
            val catalog = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "1")
            val talk = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "2")
            val note = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "3")
            fragments = mutableListOf(
                intro ?: CourseStudyIntroNewFragment.newInstance(),
                catalog ?: CourseStudyCatalogNewFragment.newInstance(),
                talk ?: CourseStudyTalkNewFragment.newInstance(),
                note ?: CourseStudyNoteNewFragment.newInstance()
            )
            tabTitles = arrayOf(
                getString(R.string.intro),
                getString(R.string.catalog),
                getString(R.string.discuss),
                getString(R.string.note))
        } else {
            val catalog = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "1")
            val note = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "2")
            fragments = mutableListOf(
                intro ?: CourseStudyIntroNewFragment.newInstance(),
                catalog
                    ?: CourseStudyCatalogNewFragment.newInstance(),
                note
                    ?: CourseStudyNoteNewFragment.newInstance()
            )
            tabTitles = arrayOf(
                getString(R.string.intro),
                getString(R.string.catalog),
                getString(R.string.note)
            )
        }
        initViewPager()
    }

    /**
     * Builds parallel icon and text lists and drops entries: restudy unless showRestartBtn,
     * discussion when courseDiscussOpen is 0, exam when courseExamId is "0", and exercises without
     * chapter tests. Both lists must lose the same entries so positions still match. The grid has
     * one column per entry, so everything sits in one row. For example, no restudy and no exam,
     * with discussion and chapter tests, leaves note, talk and exercises in 3 columns.
     */
    private fun setupStudyMenu(courseDetailBean: CourseDetailBean?) {
        courseDetailBean?.apply {
            val restudy = coursePurviewInfo?.showRestartBtn == true
            val hasChapterTestUndo = this.hasChapterTestUndo
            val hasChapterTest = this.hasChapterTest
            val hasExamTestUndo = this.hasExamTestUndo
            val icons = arrayListOf(
                R.drawable.icon_study_menu_restudy,
                R.drawable.icon_study_menu_note,
                R.drawable.icon_study_menu_talk,
                R.drawable.icon_study_menu_do_exercises,
                R.drawable.icon_study_menu_exam
            )
            val strRes = arrayListOf(
                R.string.re_study,
                R.string.make_note,
                R.string.pub_talk,
                R.string.do_exercises,
                R.string.do_exam
            )
            if (!hasChapterTest) icons.remove(R.drawable.icon_study_menu_do_exercises)
            if (!restudy) {
                icons.remove(R.drawable.icon_study_menu_restudy)
                strRes.remove(R.string.re_study)
            }
            if (courseDiscussOpen == 0) {
                icons.remove(R.drawable.icon_study_menu_talk)
                strRes.remove(R.string.pub_talk)
            }
            if (courseExamId=="0") {
                icons.remove(R.drawable.icon_study_menu_exam)
                strRes.remove(R.string.do_exam)
            }
            if (!hasChapterTest) {
                strRes.remove(R.string.do_exercises)
            }
            var adapter = IconTextGridAdapter(
                icons,
                strRes,
                R.layout.item_course_study_menu_top,
                hasChapterTestUndo,
                hasExamTestUndo
            )
            val menu=requireView().findViewById<RecyclerView>(R.id.rvMenu)
            menu.layoutManager = GridLayoutManager(context,strRes.size)
            adapter.bindToRecyclerView(menu)
            adapter.setOnItemClickListener(ToolbarItemClickListener(strRes, this@apply, this@CourseStudyNewFragment))
            // The two hint runnables are posted to the grid so they run after it is laid out;
            // their shown flags keep them to one run.
            if (!exerciseMenuShown) {
                menu.post(
                    ExerciseMenuRunnable(
                        strRes, hasChapterTestUndo,
                        hasChapterTest, this@CourseStudyNewFragment
                    )
                )
            }
            if (!examMenuShown) {
                menu.post(
                    ExamMenuRunnable(
                        strRes, hasExamTestUndo,
                        this@CourseStudyNewFragment
                    )
                )
            }
        }
    }
    private var showAlert = false
    private var dragEnabled = false
    private var reloadPending = false

    /**
     * Gives the player an option listing the allowed protocols, such as https and rtmp. It then
     * wires the full-screen and back buttons and the player callbacks, and starts the progress
     * tick.
     */
    private fun initPlayer() {
                val urlHttpsOption = com.shuyu.gsyvideoplayer.model.VideoOptionModel(
                    1,
                    "protocol_whitelist",
                    "crypto,file,http,https,tcp,tls,udp,rtmp,rtsp"

            )

                val list = mutableListOf<com.shuyu.gsyvideoplayer.model.VideoOptionModel>()
                list.add(urlHttpsOption)
                val gsyVideoManager = GSYVideoManager.instance()
                val optionModelList: List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> = list
                gsyVideoManager.setOptionModelList(optionModelList)

        cameraLayoutParams = gsyVideo?.layoutParams
            gsyVideo
                    ?.getFullscreenButton()
                    ?.setOnClickListener(object : View.OnClickListener {
                        // Toggles the layout: in landscape it returns to portrait and resets the
                        // button icon, otherwise it enters full screen.
                        override fun onClick(view: View) {
                            if(isLandscape()){
                                gsyVideo?.showTopContainer()
                                restorePortrait()
                                gsyResolveFullBtn()
                            }else{
                                gsyVideo?.showTopContainer(true)
                                enterFullScreen()
                            }


                        }
                    })


        gsyVideo
            ?.getBackButton()
            ?.setOnClickListener(object : View.OnClickListener {
                // In landscape, back only leaves full screen; in portrait it closes the page after
                // the usual delay.
                override fun onClick(view: View) {
                    if(isLandscape()){
                        gsyVideo?.showTopContainer()
                        gsyResolveFullBtn()
                        restorePortrait()
                    }else{
                        closeAfterDelay()
                    }



                }
            })



        gsyVideo?.setMyGSYControlViewListener(object : MyGSYVideoNewPlayer.MyGSYViewListener {

            // The player asks to reload the current item; its flag becomes reloadThisSection's
            // resetPosition.
            override fun reloadCurrentVideo(isMostFrontFragment:Boolean) {
                reloadThisSection(isMostFrontFragment)
            }

                override fun dismissControlView() {
                    ivHorAdd?.visibility = View.GONE
                }

                // In landscape, ivHorAdd follows the player controls, but only while the camera
                // box is collapsed.
                override fun showControlView() {
                    if (isLandscape()) {
                        if (rlCamera.visibility != View.VISIBLE) {
                            ivHorAdd?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )

        //创建播放进度监听的定时器
        val progressPeriod = 300L
        // Runs on the Timer's background thread, so UI work is posted back with runOnUiThread or
        // view.post. Every tick in state 2 sets reloadPending. The state-6 branch clears it and
        // calls setRefreshing(true), so the detail reload with autoStartStudy happens once per
        // play, not on every tick afterwards.
        val timerTask = object : TimerTask() {
            override fun run() {
                //播放完毕才会执行
                if(gsyVideo?.currentState == 6){
                    Logger.d("自动播放完")
                    requireActivity().runOnUiThread {
                        if(reloadPending){
                            reloadPending = false
                            setRefreshing(true)
                        }
                    }
                }else if(gsyVideo?.currentState==2 ){
                    reloadPending = true
                    // Without a network the tick dismisses the bubble, shows the network message
                    // in the shared error dialog and records nothing. This repeats each tick until
                    // the connection returns, reusing the same dialog.
                    if(!NetworkUtils.isConnected()){ //无网络情况
                        activity?.runOnUiThread { popupWindow?.dismiss() }
                        showError(getString(R.string.network_is_not_available_course_study_tip))
                        return
                    }

                    if(!canRecordProgress()){
                        return
                    }
                    // Counters shared with onPause and exitCourseStudy change under the fragment's
                    // monitor. A pending come_back is posted with the last known position in
                    // seconds, at least "1". The session time grows by one tick, and the block
                    // yields the current position in whole seconds.
                    val finished = synchronized(this@CourseStudyNewFragment) {
                    if(comeBack){
                        val finished = exitMillis / 1000
                        postStudyRecord(learnTicket!!.ltId,"entry","come_back",
                                if (finished== 0) "1" else finished.toString())
                        comeBack = false
                    }
                    //每次执行累加播放时长
                    maxPhotos += 300

                    exitMillis = gsyVideo.getCurrentPositionWhenPlaying().toInt()
                    exitMillis / 1000
                    }




                    // About three ticks fall in each second of position, so lastMilestoneTime
                    // keeps a second from being posted twice. With a single milestone it is posted
                    // at finalMilestoneLong − 2 seconds, for example 50 gives 48, and dragging is
                    // unlocked.
                    if (finished != lastMilestoneTime) { // 避免同一秒重复打点
                        val milestoneCount = learnTicket!!.milestoneCount
                        //判断当前类目 和播放进度 匹配下
                        when{
                                milestoneCount == 1 -> {
                                    val video =
                                            learnTicket!!.finalMilestoneLong - 2
                                    if (video == finished && video != lastMilestoneTime) {
                                        postStudyRecord(
                                                learnTicket!!.ltId,
                                                "milestone",
                                                "1",
                                                ""
                                        )
                                        lastMilestoneTime = finished
                                        dragEnabled = true
                                    }
                                }
                                // With several milestones, a numbered one is posted every
                                // milestoneInterval seconds for counts 1 to milestoneCount − 1,
                                // and the last at (milestoneCount − 1) × interval +
                                // finalMilestoneLong − 2. With count 3, interval 60 and final 40
                                // that is 1 at 60 s, 2 at 120 s and 3 at 158 s; only the last sets
                                // dragEnabled.
                                milestoneCount > 1 -> {
                                    val milestoneInterval = learnTicket!!.milestoneInterval
                                    if (finished != lastMilestoneTime && finished % milestoneInterval == 0 ) {
                                        val count = finished / milestoneInterval  //打点次数
                                        if (count <= (milestoneCount - 1) && count > 0) {
                                            postStudyRecord(
                                                    learnTicket!!.ltId,
                                                    "milestone",
                                                    "$count",
                                                    ""
                                            )
                                            lastMilestoneTime = finished

                                        }
                                    }

                                    if (finished != lastMilestoneTime&& finished == ((milestoneCount - 1) * milestoneInterval + learnTicket!!.finalMilestoneLong - 2)
                                    ) {
                                        postStudyRecord(
                                                learnTicket!!.ltId,
                                                "milestone",
                                                "$milestoneCount",
                                                ""
                                        )
                                        lastMilestoneTime = finished
                                        dragEnabled = true
                                    }

                                }

                        }
                    }

                    // Photo points are seconds in photoTiming, numbered from 1. They are handled
                    // only in wc mode while lastPhotoCount is above 0, once per second through
                    // lastPhotoTime. Strict mode opens the face check at the point itself.
                    // Otherwise the camera icons turn green for one second, five seconds before
                    // each point (with a toast only before the first), and the photo is taken at
                    // the point.
                    if (isWcLearnMode()
                            && lastPhotoTime
                            != finished
                    ) {
                        if( (learnTicket?.lastPhotoCount?:0)>0){
                            if(learnTicket!!.photoTiming.isNotEmpty()){
                                learnTicket!!.photoTiming.forEachIndexed{index,it->
                                    if(isStrictAntifakeMode()) {
                                        if (it == finished ) {
                                            lastPhotoTime = finished
                                            startFaceCheck( index + 1)
                                        }
                                    }else{
                                    if(it-5==finished){ //拍照前5秒提示并点亮相机图标
                                            if(index==0){
                                                ToastUtils.showShortText(getString(R.string.course_study_take_photo_toast))
                                            }
                                        view?.post {
                                            ivVerticalCamera?.setImageResource(R.drawable.icon_vertical_camera_green)
                                            ivHorCamera?.setImageResource(R.drawable.icon_video_play_camera_green)
                                            viewDisplayCameraGreenFront?.visibility = View.VISIBLE
                                        }
                                        // The icons are restored one second later, only if the
                                        // view still exists by then.
                                        view?.postDelayed({
                                            if (view != null) {
                                                ivVerticalCamera?.setImageResource(R.drawable.icon_vertical_camera)
                                                ivHorCamera?.setImageResource(R.drawable.icon_video_play_camera)
                                                viewDisplayCameraGreenFront?.visibility = View.GONE
                                            }
                                        }, 1000)

                                        lastPhotoTime = finished

                                    }

                                    if (it == finished) {
                                        lastPhotoTime = finished
                                        takePhotoFromCamera( index + 1)
                                    }
                                }
                                }

                            }
                        }
                    }
                }
            }
        }.also {
            // Starts at once and repeats every 300 ms with fixed delay, measured from the previous
            // run.
            timer.schedule(
                it,
                0L,
                progressPeriod
            )
        }
    }

    /**
     * Shows the exam bubble at most once per instance: only while visible, in portrait, with both
     * flags true and the anchor below the top bar clTop. It hangs under the anchor with its left
     * edge 115 dp left of the anchor's centre and closes itself after 3 s.
     */
    fun showBubble(once: Boolean, showBubble: Boolean, view:  TextView?) {
        if (view == null) return
        if (!this.isVisible || bubbleShown) {
            return
        }
        val pos = getScreenLocation(view)[1]
        if (pos - clTop.height <= 0) {
            return
        }


        if (isLandscape() || (!showBubble || !once)) {
            return
        }
        val inflate = LayoutInflater.from(requireContext())
            .inflate(R.layout.pop_bubble_course_study, null)
        val bubbleBtn = inflate.findViewById<ImageView>(R.id.ivBubble)
        bubbleBtn.setImageResource(R.drawable.icon_course_study_exam_bubble_bg)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.showAsDropDown(
            view,
            -dpToPxInt(115f) + view.width / 2,
            0,
            Gravity.BOTTOM
        )
        bubbleShown = true
        view.postDelayed(
            {
                if (popupWindow?.isShowing == true) {
                    popupWindow?.dismiss()
                }
            },
            3000L
        )
    }

    fun showUnpassedDialog() {
        // The only button moves the pager to page 1, the catalog in both tab layouts.
        cameraDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                Logger.d("切换到目录")
                viewPager?.currentItem = 1
            }
        })
            .setContent(getString(R.string.course_study_check_unpassed_tip))
            .setPositiveButton(getString(R.string.go_see))
            .setNegativeButtonHint(true)
            .setTitleHint(true)
            .setContentGravity(Gravity.START)

        cameraDialog?.show()
    }
    private var dragListener: TouchDragListener? = null
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var touchDownX = 0
    private var touchDownY = 0
    private var isClosing = false
    private val previewWidth: Int = frameWidth
    private val previewHeight: Int = frameHeight
    var checkedIndexes: ArrayList<Int> = ArrayList()

    /**
     * Built on the UI thread. It is shown only while this fragment is on top and only once until
     * the user confirms. Confirm opens the questionnaire with the ids from the detail; back closes
     * the page.
     */
    private fun showQuestionnaire() {
        if (isDetached) return
        requireActivity().runOnUiThread {
            questionnaireDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        questionnaireDialogShown = false
                        courseDetail?.coursePurviewInfo?.let {
                            EventBus.post(StartFragmentEvent(CourseQuestionnaireFragment.newInstance(
                                    it.mlcId, "-1", "-1", it.mlcQtnId, it.courseCode, it.mlcPrivId)))
                        }
                    } else {
                        pop()
                    }
                }
            }).setContent(getString(R.string.dialog_please_finish_questionnaire))
                    .setPositiveButton(getString(R.string.dialog_go_to_write))
                    .setNegativeButton(getString(R.string.back))
                    .setTitle(getString(R.string.dialog_congratulation_pass_the_study))
                    .setContentGravity(Gravity.START)
            // questionnaireDialogShown is cleared only by confirming, so declining pops the page
            // instead of asking again.
            if (!questionnaireDialogShown && getTopFragment() is CourseStudyNewFragment) {
                questionnaireDialog?.show()
                questionnaireDialogShown = true
            }
        }
    }

    /*实名认证弹窗*/
    private fun showRealNameDialog() {
        if (isDetached) return
        requireActivity().runOnUiThread {
            realNameDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        realNameDialogShown = false
                        EventBus.post(StartFragmentEvent(UpdateRealNameFragment.newInstance()))
                    } else {
                        pop()
                    }
                }
            }).setTitle(getString(R.string.dialog_information_improve))
                    .setContent(getString(R.string.dialog_please_improve_your_real_name))
                    .setPositiveButton(getString(R.string.dialog_go_to_improve))
                    .setNegativeButton(getString(R.string.back))
                    .setContentGravity(Gravity.START)
            if (!realNameDialogShown) {
                realNameDialog?.show()
                realNameDialogShown = true
            }
        }
    }

    /**
     * Pauses playback, then needs a non-empty uPurviewList or only shows a toast. On confirm,
     * "cust" purviews go through the supervision dialog. Other purviews start a new study record,
     * and on success a fresh CourseStudyNewFragment opens with the returned info.
     */
    fun showReStudyDialog() {
        if (view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.isInPlayingState == true) {
            pauseVideo()
        }
        if (courseDetail?.uPurviewList != null && courseDetail?.uPurviewList?.isEmpty() != true) {

            val dialog = ComNoTitleDialog(context, getString(R.string.re_study_will_clear_all_video_and_test_record),
                    object : ComNoTitleDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, confirm: Boolean) {
                            if (confirm) {
                                if (purviewItem!!.privLearnType == "cust") {
                                    val presenter = PurviewPresenter(context)
                                    presenter.showSupervisionDialog(purviewItem!!, true, isNew = true)
                                } else {
                                    PurviewPresenter(context).run {
                                        startStudyNew(purviewItem!!)

                                        setListener(object : PurviewPresenter.PurviewListener {
                                            override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                                                this@CourseStudyNewFragment.start(CourseStudyNewFragment.newInstance(data, item))
                                            }

                                            override fun onCreateFail(code: String?, msg: String?) {
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    })
            dialog.setTitleCenter()
                    .setNegativeButton(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.sure))
                    .show()
        } else {
            showResToast(R.string.u_had_not_re_study_num)
        }

    }

    fun showSharePop() {
        val context = requireContext()
        PopMenuShare(context, SharePopItemClickListener(this)).showPopupWindow()
    }

    /**
     * Same rules as showBubble but with its own flag, a 71 dp offset and a 5 s lifetime. Both
     * methods write popupWindow, so the later popup replaces the reference the other will dismiss.
     */
    fun showBubblePop(show: Boolean, allowed: Boolean, view: TextView?) {
        if (view == null) return
        if (isVisible && !popupShown) {
            val top = getScreenLocation(view)[1]
            val clTop = requireView().findViewById<ConstraintLayout>(R.id.clTop)
            if (top - clTop.height > 0 && !isLandscape() && allowed && show) {
                val contentView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.pop_bubble_course_study, null)
                popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow?.isOutsideTouchable = true
                popupWindow?.showAsDropDown(view, -dpToPxInt(71f) + view.width / 2, 0, Gravity.BOTTOM)
                popupShown = true
                view.postDelayed({
                    if (popupWindow?.isShowing == true) {
                        popupWindow?.dismiss()
                    }
                }, 5000L)
            }
        }
    }

    /**
     * closedByUser makes onPause report "close" instead of "suspend"; the pop waits 1.5 s.
     */
    private fun closeAfterDelay() {
        isClosing = true
        closedByUser = true
        view?.postDelayed({ pop() }, 1500L)
    }

    /**
     * Needs an open camera and a live surface, otherwise nothing happens. It sets preview and
     * picture size to 640×480, corrects the orientation and binds the surface. Any failure
     * releases the camera and closes the page. startPreview runs after the try, on whatever camera
     * is left, so after a failure the null camera makes it a no-op.
     */
    fun startCameraPreview(holder: SurfaceHolder?) {
        if (camera != null && holder?.surface != null) {
            try {
                val params = camera?.parameters
                params?.setPreviewSize(previewWidth, previewHeight)
                params?.setPictureSize(previewWidth, previewHeight)
                camera?.parameters = params
                updateCameraOrientation()
                camera?.setPreviewDisplay(holder)
            } catch (e: Exception) {
                Logger.d(e)
                destroyCamera()
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                pop()
            }
            camera?.startPreview()
        }
    }

    /**
     * photoFlag is the 1-based photo point and goes with the JPEG callback into
     * PhotoCaptureCallback; a failed capture logs, shows a toast and closes the page.
     */
    private fun takePhotoFromCamera(photoFlag: Int) {
        try {
            camera?.takePicture(null, null, PhotoCaptureCallback(this, photoFlag))
        } catch (e: Exception) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            val str = "CourseStudyNewFragment:拍照失败，$e"
            EventBus.post(EventMessage(137, LogBean(aMessage = "拍照失败", glSubType = "2", glLogData = LogDataBean(str))))
            pop()
        }
    }

    /**
     * Strict mode uses FaceCheckFragment instead of the in-page camera; type is the 1-based photo
     * point, and the result returns through onFragmentResult under faceCheckRequestCode.
     */
    private fun startFaceCheck(type: Int) {
        popupWindow?.dismiss()
        startForResult(FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARNING, checkType = type), faceCheckRequestCode)
    }

    /**
     * Centres view on (x, y) and clamps it to the limits computed here. The view is treated in its
     * upright shape, with the shorter side as its width. For example, with a horizontal limit of
     * 1080, a 360×480 view and x = 1000: left = 1000 − 180 = 820, and 820 + 360 > 1080, so left
     * becomes 720.
     */
    private fun positionPopupView(view: View, x: Int, y: Int) {
        val screenWidth = if (isLandscape()) ScreenUtils.getScreenWidth() else ScreenUtils.getScreenHeight()

        val screenHeight = if (isLandscape()) ScreenUtils.getScreenHeight() else ScreenUtils.getScreenWidth()
        var viewWidth = view.width
        var viewHeight = view.height
        if (viewWidth > viewHeight) {
            val temp = viewWidth
            viewWidth = viewHeight
            viewHeight = temp
        }
        val left = x - viewWidth / 2
        val top = y - viewHeight / 2

        val finalLeft = if (left < 0) 0 else left
        // A top inside the status bar snaps to 0. Final margins subtract statusBarHeight, since
        // the stored values are screen coordinates.
        val finalTop = if (top < AppSettings.statusBarHeight) 0 else top
        val posX = if (finalLeft + viewWidth > screenWidth) screenWidth - viewWidth else finalLeft
        val posY = if (finalTop + viewHeight > (screenHeight - AppSettings.statusBarHeight)) screenHeight - viewHeight else finalTop
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(posX, posY - AppSettings.statusBarHeight, 0, 0)
        view.layoutParams = lp
    }
    private var mHasLoadPage = false
    private var paused = false
    /**
     * Last position in seconds that got a milestone; showTicket resets it to 0.
     */
    private var lastMilestoneTime = 0
    /**
     * Last second at which a photo point was handled.
     */
    private var lastPhotoTime = 0
    private var mOneVideoPlayCountTime = 0
    private var mOneVideoPlayEndTime = 0
    private var mIsComeBack = false
    private var mRecognitionRecordList = ArrayList<String>()
    private var mPhotoInsertList = ArrayList<Int>()
    private var mTakePhotoPositionList = ArrayList<Int>()
    private var mUploadPhotoPositionList = ArrayList<Int>()
    private var mUploadPhotoSucPositionList = ArrayList<Int>()

    /**
     * The top padding the root view keeps on this screen: the status bar height while the status
     * bar is enabled, as restorePortrait sets it, else 0.
     */
    fun getLayoutOffset(): Int = if (isStatusBarEnabled()) getStatusBarHeight() else 0

    /**
     * 分享到
     * @param to String
     */
    fun onStringResultAccess(to: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val path = StoragePaths.getCacheDir() + "share_course_shot.png"
        val outSharePic = File(path)
        if (!outSharePic.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.lorvovo.hsehome.fileprovider",
                    outSharePic
                )
            )
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outSharePic))
        }
        // For wx and penyouquan an image message is built from the decoded bitmap, with the
        // session scene for wx and the timeline for penyouquan; every share target records its own
        // action tag.
        if (to == getString(R.string.wx) || to == getString(R.string.penyouquan)) {
            if (to == getString(R.string.wx))
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat")
            else
                recordUserAction(
                    "share_course",
                    courseDetail?.courseId.toString(),
                    "wechat_moments"
                )
            val bmp = BitmapFactory.decodeFile(path)
            val webpage = WXImageObject(bmp)
            val msg = WXMediaMessage()
            msg.mediaObject = webpage
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = if (to == getString(R.string.wx))
                SendMessageToWX.Req.WXSceneSession
            else
                SendMessageToWX.Req.WXSceneTimeline
        } else if (to == getString(R.string.qq)) {
            //调用qq分享
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq")
                intent.setPackage("com.tencent.mobileqq")
                intent.setClassName(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
                startActivity(intent)
            }

        } else if (to == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq_zone")
            }
        } else if (to == getString(R.string.wb)) {
            recordUserAction("share_course", courseDetail?.courseId.toString(), "weibo")
            doAsync {
            }
        }
    }

    // 控制摄像头
    private fun controlCamera() {
        // Camera handling runs only while the fragment is visible and faceCheckOpen is false.
        if (!isVisible) return
        if (AppSettings.faceCheckOpen) {
            return
        }
        Log.d(tag, "study controlCamera")
        // With camera check on and the camera not closed, a granted permission opens the camera if
        // needed, attaches the surface callback, marks the camera active and starts the preview; a
        // denial closes the page. The camera is opened before the holder is bound so that
        // surfaceCreated and startCameraPreview find it.
        if (isCameraCheckEnabled() && !cameraClosed) {
            requestPermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    if (cameraPortrait) {
                        val svVerticalDisplayCamera =
                            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)
                        svVerticalDisplayCamera.visibility = VISIBLE
                    }
                    val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    // The box is hidden while cameraPortrait is false. Otherwise it keeps its
                    // current state if the box or the icon is showing or the screen is landscape,
                    // and it is shown only when both are hidden in portrait.
                    rlCamera.visibility =
                        if (!cameraPortrait)
                            GONE
                        else if (rlCamera.visibility == VISIBLE
                            || requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility == VISIBLE
                            || isLandscape())
                            rlCamera.visibility
                        else VISIBLE
                    if (camera == null) initCamera()
                    initSurfaceHolder()
                    setCameraActive(true)
                    startCameraPreview(surfaceHolder)
                }

                override fun onPermissionDenied() {
                    handlePermissionDenied()
                }
            })
        } else {
            // Outside camera-check mode the box is hidden, unless the camera was closed.
            if (cameraClosed) return
            val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
            rlCamera.visibility = GONE
        }
    }

    /**
     * Every record sent through here is dropped while canLearn is false. The map is a diagnostic
     * snapshot of ticket, photo and timing state sent as logMap, with nulls turned into "". extra
     * goes as recognitionScore, and curTime defaults to the current time in epoch seconds.
     */
    private fun postStudyRecord(
        ltId: Int,
        element: String,
        subKey: String?,
        value: String,
        curTime: Long? = null,
        extra: String? = "0"
    ) {
        if (!canLearn) return
        Logger.d("uploadCourseLearnRecord ---- $ltId $element $subKey $value")
        //记录课程播放数据
        val extraMsg = HashMap<String, String?>()
        val sessionInfo = UserUtils.getSessionInfo()
        extraMsg["uid"] = sessionInfo?.userInfo?.huid.toString()
        extraMsg["ltId"] = ltId.toString()
        extraMsg["element"] = element
        extraMsg["subKey"] = subKey
        extraMsg["value"] = value
        extraMsg["curTime"] = (curTime ?: (System.currentTimeMillis() / 1000)).toString()
        extraMsg["milestoneCount"] = learnTicket?.milestoneCount.toString()
        extraMsg["course_code"] = courseDetail?.courseCode.toString()
        extraMsg["课程名称"] = courseDetail?.courseTitle.toString()
        extraMsg["photo_count"] = learnTicket?.photoCount.toString()
        extraMsg["photo_timing"] = learnTicket?.photoTiming.toString()
        extraMsg["lastLocation（后端返回的播放时间点）"] = learnTicket?.lastLocation.toString()
        extraMsg["已经拍照的点"] = mTakePhotoPositionList.toString()
        extraMsg["存好的照片的点"] = mPhotoInsertList.toString()
        extraMsg["当前缓存里面还有哪些照片没上传"] = photoRecords.keys.toList().toString()
        extraMsg["当前缓存里面没上传照片的地址"] = photoRecords.values.map { it.path }.toList().toString()
        extraMsg["拍照已经上传的点"] = mUploadPhotoPositionList.toString()
        extraMsg["拍照已经上传成功的点"] = mUploadPhotoSucPositionList.toString()
        extraMsg["本地人脸对比结果"] = mRecognitionRecordList.toString()
        extraMsg["mLastUploadMilestoneTime(上一次提交的学习节点时间)"] = lastMilestoneTime.toString()
        extraMsg["mLastUploadPhotoTime（上一次提交照片的时间）"] = lastPhotoTime.toString()
        extraMsg["mOneVideoPlayEndTime（记录视频播放到的时间点）"] = (mOneVideoPlayEndTime / 1000).toString()
        extraMsg["mOneVideoPlayCountTime（一个视频播放了多久）"] = (mOneVideoPlayCountTime / 1000).toString()
        extraMsg["mIsComeBack（记录是否进入过后台）"] = mIsComeBack.toString()
        extraMsg["用户当前的网络为"] = NetworkUtils.getNetworkType().toString()
        // More than two photos still waiting are logged with event 137 and open the upload-fail
        // dialog through showError(null); the record is still sent afterwards.
        if (photoRecords.size > 2) {
            val logData = LogDataBean(extraMsg)
            val log = LogBean(
                aMessage = "学习页面本地有多张未上传照片，uid=${
                    UserUtils.getSessionInfo()?.userInfo?.huid
                }",
                glLogData = logData
            )
            EventBus.post(EventMessage(137, log))
            showError(null)
        }
        // The milestone count is read through learnTicket!!, so callers must already hold a
        // ticket.
        getPresenter()?.uploadLearnRecord(
            ltId,
            element,
            subKey ?: "",
            value,
            curTime ?: (System.currentTimeMillis() / 1000),
            learnTicket!!.milestoneCount,
            logMap = HashMap(extraMsg.mapValues { it.value ?: "" }),
            recognitionScore = extra ?: "0"

        )
    }

    /**
     * Fire and forget: errors and non-zero result codes are only logged.
     */
    private fun recordUserAction(actionType: String, typeId: String, shareTo: String) {
        RetrofitApis.createUserAction(actionType, typeId, shareTo,
            object : MyObserver<BaseResult<Any>>(context, false) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                    } else {
                        Logger.e(result.message)
                    }
                }
            })
    }

    private var coursePurview: UPurViewItem? = null
    private var photoCheckPoints = arrayListOf<Int>()
    private var usedCheckPoints = arrayListOf<Int>()
    private var faceFailCount = 0 //人脸识别失败的次数
    private var faceAuthPassed = false
    private var closedByUser = false

    /**
     * Strict mode is wc mode with antifakeCheckMode "3" and uses FaceCheckFragment at photo
     * points. Camera check is wc mode without strict mode and uses the in-page camera. Loose mode
     * is camera check with antifakeCheckMode "2" and adds local face comparison.
     */
    private fun isStrictAntifakeMode(): Boolean {
        return isWcLearnMode() && courseDetail?.antifakeCheckMode == "3"
    }

    fun isLooseAntifakeMode(): Boolean {
        return isCameraCheckEnabled() && courseDetail?.antifakeCheckMode == "2"
    }

    private fun isWcLearnMode(): Boolean {
        return coursePurviewInfo?.mlcLearnMode == "wc"
    }

    private fun isCameraCheckEnabled(): Boolean {
        return isWcLearnMode() && !isStrictAntifakeMode()
    }

    /**
     * Tabs are found by title, so these return -1 until setupTabFragments has run.
     */
    private fun findNoteTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.note)) ?: -1
    }

    private fun findCatalogTabIndex(): Int {
        return tabTitles?.indexOf(getString(R.string.catalog)) ?: -1
    }

    /**
     * The similarity a photo must exceed; 0.75 when the ticket has no check rule.
     */
    private fun getSinglePassPoint(): Float {
        return learnTicket?.photoCheckRule?.singlePassPoint?.toFloat() ?: 0.75f
    }

    /**
     * Loads the course exam, with "-1" as the item; nothing happens before the detail has loaded.
     */
    fun startExam() {
        if (courseDetail != null) {
            presenter?.loadCourseExercise(
                coursePurviewInfo?.mlcId ?: "",
                "-1",
                courseDetail!!.courseExamId
            )
        }
    }

    /**
     * Same arguments as startExam, but loads the earlier result; it reads courseDetail!!, so the
     * detail must already be loaded.
     */
    fun submitExamResult() {
        presenter?.loadExerciseResult(
            coursePurviewInfo?.mlcId ?: "",
            "-1",
            courseDetail!!.courseExamId
        )
    }

    /**
     * Counts failed comparisons, seeded from the ticket's failPhotoCount in showTicket. At
     * executeFailFhreshold or more, playback stops, a restart dialog appears and the photo paths
     * are logged. Exactly at executeWarningThreshold a warning with the count is shown. Missing
     * thresholds default to 1. With warn 2 and fail 3: failure 1 shows nothing, 2 warns, 3 and
     * later ask for a restart.
     */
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
                aMessage = "学习过程人脸识别多次失败",
                glLogData = LogDataBean(
                    errorString = "course_code=${courseDetail?.courseCode}\n${photoPaths.joinToString("\n")}"
                )
            )
            EventBus.post(EventMessage(137, logBean))
        } else {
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

    /**
     * The millisecond timestamp makes each name differ between captures.
     */
    fun buildPhotoFileName(): String {
        return "course_record${System.currentTimeMillis()}.jpg"
    }

    /**
     * Only in camera-check mode: hides the surface, stops and releases the camera and forgets the
     * holder, so the next controlCamera opens a new camera and binds a new callback.
     */
    private fun destroyCamera() {
        if (isCameraCheckEnabled()) {
            Log.d(tag, "study destroyCamera")
            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility =
                View.GONE
            camera?.stopPreview()
            camera?.release()
            camera = null
            surfaceHolder = null
            cameraClosed = false
        }
    }

    // Opens the front camera (the first camera when none faces the user) and keeps its
    // orientation for updateCameraOrientation.
    private fun openFrontCamera() {
        val info = Camera.CameraInfo()
        var cameraId = 0
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
                break
            }
        }
        // Info is read again for the chosen id, because without a front camera it still holds the
        // last camera checked in the loop.
        Camera.getCameraInfo(cameraId, info)
        camera = Camera.open(cameraId)
        cameraOrientation = info.orientation
    }

    private fun setCameraActive(active: Boolean) {
        cameraPortrait = active
    }

    // Study needs the photos, so without the camera permission the page closes.
    private fun handlePermissionDenied() {
        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
        pop()
    }

    private fun gsyResolveFullBtn() {
        view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.fullscreenButton?.setImageResource(R.drawable.icon_video_tobig)
    }

    // Progress is recorded only while learning is allowed and a learn ticket is held.
    private fun canRecordProgress(): Boolean = canLearn && learnTicket != null

    // Plays the given catalog item: the running item, if any, is closed as a source change and a
    // ticket for the new one is requested.
    fun playCourseItem(cItemSid: String) {
        exitCourseStudy(cItemSid, learnTicket != null)
    }

    fun getLearnTicket(): CourseLearnTicket? {
        return learnTicket
    }

    // The current play position in milliseconds.
    fun getLastPhotoIndex(): Int {
        return exitMillis
    }

    // Where the frame for a new note is saved.
    @JvmName("logTagText")
    fun getLogTag(): String {
        return frameNotePath
    }

    private var questionnaireDialog: CommomDialog? = null
    private var questionnaireDialogShown = false
    private var realNameDialog: CommomDialog? = null
    private var realNameDialogShown = false

    private fun releasePresenterSession() {

        presenter?.loadInspectInfo()
    }
    private var faceCheckPaused = false
    private var faceCheckOn = false

    /**
     * Always consumes the back press: in landscape it only leaves full screen, otherwise it closes
     * with a delay.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isLandscape()) {
            view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.showTopContainer()
            restorePortrait()
            return true
        }
        closeAfterDelay()
        return true
    }

    override fun showLearnProgress(progress: Int) {
        showError(null)
    }

    /**
     * Leaving mid-item reports session_time, then exit as "close" or "suspend". This applies when
     * not finished, with some session time, and before the final milestone. Seconds round down and
     * 0 becomes "1", so 900 ms gives "1". comeBack makes the next state-2 tick post a come_back
     * entry. The camera is always released here; onSupportVisible reopens it.
     */
    override fun onPause() {
        super.onPause()
        synchronized(this) {
        learnTicket?.takeIf { !finished && maxPhotos > 0 && !dragEnabled }?.run {
            // milliseconds to seconds, reported as at least 1
            val sTime = maxPhotos / 1000
            postStudyRecord(
                ltId,
                "session_time",
                "-1",
                if (sTime != 0) "$sTime" else "1"
            )
            maxPhotos = 0
            comeBack = true
            val time = exitMillis / 1000
            postStudyRecord(
                learnTicket!!.ltId,
                "exit",
                if (closedByUser) "close" else "suspend",
                if (time != 0) "$time" else "1"
            )
        }
        }
        destroyCamera()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // setExit(0) turns off the exit animation.
        return super.onCreateFragmentAnimator().apply { setExit(0) }
    }
    private var cameraRetryLimit = 0

    /**
     * Main refresh after each detail load. It stores the detail and the matching purview item,
     * rebuilds tabs and menu, and sets the start button by mlcStatus. It then handles
     * autoStartStudy, supervision and face checks, and finally the camera. setupTabFragments must
     * run before the page casts below, and controlCamera runs once the detail has set the learn
     * mode.
     */
    override fun showCourseDetail(bean: CourseDetailBean?) {
        Logger.d("学习页面数据：loadCourseDetailSuc")
        if (bean == null) {
            showResToast(R.string.data_is_wrong)
            return
        }
        courseDetail = bean
        coursePurviewInfo = bean.coursePurviewInfo
        // The purview item becomes the entry whose privId matches the purview info; with no match
        // the earlier item stays.
        listOf(*bean.uPurviewList.toTypedArray()).filter {
            coursePurviewInfo?.mlcPrivId == it.privId
        }.also {
            if (it.isNotEmpty()) purviewItem = it[0]
        }
        leftTvTitle.apply {
            text = bean.courseTitle
            visibility = View.VISIBLE
        }
        setupTabFragments()
        // isCanLearn.status must be present. When learning is blocked, the reason dialog appears
        // only on the first such load, counted by cameraRetryLimit, and every camera entry point
        // is hidden.
        bean.isCanLearn?.status!!.also {
            this@CourseStudyNewFragment.canLearn = it
            if (!it) {
                if (++this.cameraRetryLimit == 1) showDialog(getString(R.string.i_know), bean.isCanLearn!!.desc, true)
                rlCamera.visibility = View.GONE
                ivHorCamera.visibility = View.GONE
                ivVerticalCamera.visibility = View.GONE
            }
        }
        ivCoursePic.loadOssDefaultHseBannerPic(bean.courseCoverFileUrl)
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
                // "init" stops any playback, goes back to the intro tab and the cover, and clears
                // the catalog and note highlights.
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
        setupStudyMenu(bean)
        // The intro page, if present, gets the detail, whether the purview comes from a plan and
        // whether there is more than one purview.
        if (tabTitles!!.indexOf(getString(R.string.intro)) != -1)
            (fragments!![tabTitles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroNewFragment)
                .bindDetail(bean, purviewItem?.privFrom == "plan", bean.uPurviewList.size > 1)
        (fragments!![findCatalogTabIndex()] as CourseStudyCatalogNewFragment).updateCourseItems(bean, courseDetail?.coursePurviewInfo?.mlcStatus ?: "")
        // After setRefreshing(true) at the end of playback: a course still "learning" goes on to
        // the next item through the start button. Any other status ends the session, sending exit
        // "normal" and session_time if the final milestone was reached, and shows the cover again.
        if (autoStartStudy) {
            if (coursePurviewInfo?.mlcStatus == "learning") {
                tvStartStudy.performClick()
            } else {
                if (isLandscape()) activity?.onBackPressed()
                // 自动暂停和退出学习记录
                if (learnTicket != null && !finished && dragEnabled) {
                    val time = exitMillis / 1000
                    val uCourseLearnRecordBeanExit = RetrofitApis.getApi().uploadCourseLearnRecord(
                        learnTicket!!.ltId, "exit", "normal", if (time == 0) "1" else "$time",
                        "${System.currentTimeMillis() / 1000}", "-1"
                    )
                    val timeMax = maxPhotos / 1000
                    val uCourseLearnRecordBeanMax =
                        RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "session_time", "-1",
                            if (timeMax == 0) "1" else "$timeMax",
                            "${System.currentTimeMillis() / 1000}", "-1"
                        )
                    // Both counters are reset so a later session starts from zero.
                    maxPhotos = 0
                    exitMillis = 0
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
        // In wc mode a purview without a uliId yet opens supervision first.
        if (coursePurviewInfo != null && purviewItem != null && purviewItem?.uliId!! <= 0 && isWcLearnMode()) {
            start(
                StudySupervisionFragment.newInstance(
                    coursePurviewInfo!!,
                    purviewItem!!,
                    true
                )
            )
        }
        // faceCheckPaused limits this to one attempt per instance, and the global faceCheckOpen flag is
        // set before posting so other screens do not start the check again.
        if (bean.courseLearnCheckMode == "2" && !faceCheckPaused) {
            if (!AppSettings.faceCheckOpen) {
                AppSettings.faceCheckOpen = true
                EventBus.post(
                    StartFragmentEvent(
                        FaceRecognitionLocalFragment.newInstance()
                    )
                )
            }
            faceCheckPaused = true
        }
        // Mode "3" follows the same pattern with faceCheckPopupShown, but waits for
        // FaceCheckFragment's result in onFragmentResult.
        if (bean.courseLearnCheckMode == "3" && !faceCheckPopupShown) {
            if (!AppSettings.faceCheckOpen) {
                AppSettings.faceCheckOpen = true
                popupWindow?.dismiss()
                startForResult(
                    FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARN_BEFORE),
                    faceCheckRequestCode
                )
            }
            faceCheckPopupShown = true
        }
        Logger.d("study controlCamera_detail")
        if (!cameraClosed) controlCamera()
        // Loose mode builds the recognizer once. The reference face is fetched with Glide on a
        // background thread because submit().get() blocks, then set as an RGB_565 copy.
        if (isLooseAntifakeMode() && faceRecognitionHelper == null) {
            faceRecognitionHelper = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                override fun onError() {
                    showDialog(
                        getString(R.string.confirm),
                        getString(R.string.we_can_not_find_your_face_picture_in_system), true
                    )
                }

                // For each result, the waiting photo, if still cached, is uploaded with its
                // similarity and removed from photoRecords. A similarity not above
                // getSinglePassPoint counts as a failure, so exactly 0.75 fails under the default.
                override fun onResult(similarity: Float, photoIndex: Int) {
                    if (photoIndex > -1) {
                        photoRecords[photoIndex]?.let {
                            recordedIds.add(photoIndex)
                            it.faceRecognitionRecord = similarity
                            presenter?.uploadStudyPhoto(it.path, photoIndex, learnTicket!!.ltId, similarity)
                        }
                        photoRecords.remove(photoIndex)
                        if (!(similarity > getSinglePassPoint())) {
                            checkFaceFailures()
                        }
                        Logger.d(photoRecords)
                    }
                    mRecognitionRecordList.add("第${photoIndex}张照片人脸识别成功，结果为${similarity}")
                }
            })
            doAsync {
                val bitmapCache = Glide.with(requireContext())
                    .asBitmap()
                    .load(UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferImFageUrl)
                    .submit()
                    .get()
                faceRecognitionHelper?.setBasePhoto(bitmapCache.copy(Bitmap.Config.RGB_565, true))
            }
        }
    }
    private var phone: String? = null

    override fun createPresenter(): CourseStudyPresenter {
        return CourseStudyPresenter(requireContext())
    }

    /**
     * Dismisses every dialog this fragment may hold and disposes the event subscription, so no
     * callback reaches a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        tipDialog?.dismiss()
        commonDialog?.dismiss()
        dialog?.dismiss()
        cameraDialog?.dismiss()
        fourthDialog?.dismiss()
        learnDialog?.dismiss()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        eventDisposables?.dispose()
    }

    /**
     * Stops the tick for good, releases players, returns to portrait and empties the view cache,
     * which would otherwise point into the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
        GSYVideoManager.releaseAllVideos()
        doAsync {
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        releaseViews()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if ((findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState == true) {
                pauseVideo()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        clearState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarEnabled(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Runs each time the page becomes visible. It prompts for a real name on plan courses outside
     * wc mode, prompts for the questionnaire, reloads the detail silently and restarts the camera
     * released in onPause.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()

        val sessionInfo = UserUtils.getSessionInfo()
        if (sessionInfo?.userInfo?.realname.isNullOrEmpty() && coursePurviewInfo?.mlcPrivFrom == "plan") {
            if(coursePurviewInfo?.mlcLearnMode!="wc"){
                showRealNameDialog()
            }

        }

        if (coursePurviewInfo?.mlcStatus == "qtntodo") {
            showQuestionnaire()
        }
        submitLearnState(false)
        Logger.d("study controlCamera_onSupportVisible")
        controlCamera()

    }

    /**
     * wc mode goes through the supervision tip first; its boolean is true when examMaxTimes is 0.
     */
    override fun showExercise(exerciseBean: CourseExerciseBean?) {
        coursePurviewInfo?.run {
            if (mlcLearnMode == "wc") {

                EventBus.post(StartFragmentEvent(TestSupervisionTipFragment.newInstance(mlcId, mlcPrivId, courseCode, "-1", courseDetail!!.courseExamId, getString(R.string.test), exerciseBean, exerciseBean?.examMaxTimes == 0, true)))
            } else {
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

    /**
     * Callable from any thread: a playing video is paused first, and the texts go to
     * ShowDialogRunnable on the UI thread.
     */
    override fun showDialog(sureStr: String, desStr: String, logout: Boolean?) {
        if (isDetached) {
            return
        }
        if ((findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState == true) {
            pauseVideo()
        }

        requireActivity().runOnUiThread(ShowDialogRunnable(this, sureStr, desStr, logout))
    }

    override fun showCourseEmpty() {
        activity?.onBackPressed()
    }

    /**
     * The error dialog is built once and reused, so repeated calls from the tick only change its
     * text. Its positive button closes the page, and a null or empty message falls back to
     * upload_study_data_fail.
     */
    override fun showError(errorMsg: String?) {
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
                    dialog?.setContent(if (errorMsg.isNullOrEmpty()) getString(R.string.upload_study_data_fail) else errorMsg)

                }
                if (dialog != null) {
                    dialog?.show()
                }

            }
        })
    }

    override fun showExerciseAnswer(courseExerciseBean: CourseExerciseBean?, cItemSid: String, examId: String) {

        if (courseExerciseBean == null) return
        coursePurviewInfo?.run {
            // The flag passed after examId is true when examId is "-1".
            EventBus.post(StartFragmentEvent(ExerciseResultFragment.newInstance(
                courseExerciseBean,
                examId, examId == "-1",
                mlcPrivId,
                courseCode,
                mlcId,
                isWyj = true

            )))
        }
    }
    private var checkedPhotoIds = arrayListOf<Int>()

    /**
     * A non-null upload result becomes a "photo" record with the file id, passing fileSize as the
     * extra value; a null result is logged, shows a toast and closes the page.
     */
    override fun showUploadProgress(result: PostFileResult?, photoIndex: Int, ltId: Int, uploadTime: Long, fileSize: Float) {
        checkedPhotoIds.add(photoIndex)

        if (result != null) {
            postStudyRecord(ltId, "photo", photoIndex.toString(), result.id, uploadTime, fileSize.toString())

        } else {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            EventBus.post(EventMessage(137, LogBean(aMessage = "上传照片后端返回数据为空", glLogData = LogDataBean("CourseStudyNewFragment:上传照片后端返回数据为空"))))

            pop()

        }
    }

    // Result of the face check: leave the course or record the captured photo
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK) {
            if (faceCheckRequestCode == requestCode) {
                if (data != null) {
                    if (data.getBoolean("IS_EXIT")) {
                        if (!isRemoving) {
                            pop()
                        }
                    } else {
                        // IS_EXIT closes the page unless it is already being removed. Otherwise a
                        // returned file id is recorded as a "photo" record for the returned
                        // position, with "1" as the extra value.
                        val index = data.getInt("FACE_CHECK_PHOTO_POSITION")
                        if (data.getString("FACE_CHECK_FILED_ID") != null) {
                            postStudyRecord(learnTicket!!.ltId, "photo", data.getInt("FACE_CHECK_PHOTO_POSITION", 0).toString(), data.getString("FACE_CHECK_FILED_ID", ""), (System.currentTimeMillis() / 1000), "1")
                        }
                    }
                }
            }
        }
    }

    /**
     * autoStartStudy makes the next showCourseDetail continue with the next item or end the
     * session.
     */
    override fun setRefreshing(isRefresh: Boolean) {
        autoStartStudy = isRefresh
        submitLearnState(isRefresh)
    }

    /**
     * With files: hides the cover and stores the ticket. It gives the player the files, resume
     * position, completion flag and mode, highlights the item in catalog and notes, and starts
     * playback by clicking start. It then posts the entry record, "continue" when resuming and
     * "normal" otherwise. Clearing finished lets exitCourseStudy run again. With no files the
     * reload dialog is shown.
     */
    override fun showCourseSource(courseSource: CourseSource?, courseLearnTicket: CourseLearnTicket) {
        if (courseSource != null && courseSource.files.isNotEmpty()) {
            (findCachedView(R.id.ivCoursePic) as ImageView).visibility = View.GONE
            (findCachedView(R.id.tvStartStudy) as SuperTextView).visibility = View.GONE
            learnTicket = courseLearnTicket

            cameraMarginX = 0
            cameraMarginY = 0

            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.apply {
                // A cfUnrealDuration of "-1" is passed to the player as null.
                this.setCourseCourse(courseSource.files, learnTicket!!.lastLocation, learnTicket!!.learnComplete != 0, learnTicket!!.mlcId, courseSource.cItemName, coursePurviewInfo?.mlcLearnMode != "wc", if (courseSource.cfUnrealDuration == "-1") null else courseSource.cfUnrealDuration)
            }
            if (!fragments.isNullOrEmpty()) {
                (fragments!!.get(findCatalogTabIndex()) as CourseStudyCatalogNewFragment).highlightItem(courseLearnTicket.cItemId.toString())
                (fragments!!.get(findNoteTabIndex())as CourseStudyNoteNewFragment).setItemId(courseLearnTicket.cItemId.toString())

            }
//开始播放
            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.isInPlayingState
            (findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?)?.startButton?.performClick()

            //record study log to server
            if (learnTicket!!.lastLocation != 0) {
                postStudyRecord(learnTicket!!.ltId, "entry", "continue", learnTicket!!.lastLocation.toString())
            } else {
                postStudyRecord(learnTicket!!.ltId, "entry", "normal", learnTicket!!.lastLocation.toString())

            }
            finished = false

        } else {
            setPlaying(true)
        }
    }

    /**
     * true picks the source-failure text and false the ticket-failure text; clearing finished lets
     * the reload go through exitCourseStudy.
     */
    override fun setPlaying(isVideoSource: Boolean) {
        finished = false
        showDialog(getString(R.string.reload_this_section), getString(if (isVideoSource) R.string.load_course_source_fail_tip else R.string.load_course_ticket_fail_tip))

    }

    /**
     * Starts a new instance from the bundle's two beans; both must be present, since the reads use
     * !! and hard casts.
     */
    override fun onNewBundle(savedInstanceState: Bundle?) {
        super.onNewBundle(savedInstanceState)

        coursePurviewInfo = savedInstanceState?.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purviewItem = savedInstanceState!!.getSerializable("arg_bean_upur_item") as UPurViewItem
        start(newInstance(coursePurviewInfo!!, purviewItem!!))

    }

    fun getCourseDetail(): CourseDetailBean? {
        return courseDetail

    }

    /**
     * Read-only access to coursePurviewInfo, which showCourseDetail replaces with the detail's
     * copy.
     */
    val purviewInfo: CoursePurviewInfo? get() {

        return coursePurviewInfo
    }
    private var cachedViews: HashMap<Int, View>? = null
    var pendingIds: ArrayList<Int> = ArrayList()
    private var failedPhotoIds: ArrayList<Int> = ArrayList()
    private val layoutResId: Int by lazy { R.layout.fragment_course_study_new }

    /**
     * A new ticket clears all per-item photo bookkeeping and the milestone mark, keeps the
     * server's failed photo count and releases earlier players. It then asks for the item's
     * source, which arrives in showCourseSource.
     */
    override fun showTicket(result: CourseLearnTicket?) {
        dragEnabled = false
        if (result == null) {
            return
        }
        photoRecords.clear()
        checkedIndexes.clear()
        pendingIds.clear()
        failedPhotoIds.clear()
        checkedPhotoIds.clear()
        photoPaths.clear()
        faceFailCount = result.failPhotoCount
        lastMilestoneTime = 0
        GSYVideoManager.releaseAllVideos()
        presenter?.let { it.loadCourseSource(purviewItem!!.courseCode, result) }
    }

    /**
     * The one path for leaving an item; finished blocks re-entry until the next source or failure
     * clears it. With a ticket it builds exit and session_time requests, where 0 seconds becomes
     * 1. The exit subKey is "sourse_change" with upload, else "normal" after the final milestone,
     * else "close". Both are submitted with the next item id; with canLearn false a ticket is
     * requested instead. Without a ticket only the ticket is requested.
     */
    fun exitCourseStudy(cItemSid: String, upload: Boolean) {
        if (finished) {
            return
        }
        finished = true
        val gsyVideoPlayer = findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?
        gsyVideoPlayer?.let { if (it.isInPlayingState) pauseVideo() }
        if (!NetworkUtils.isConnected()) {
            showError(getString(R.string.network_is_not_available_course_study_tip))
            return
        }
        // Runs under the same monitor as the tick and onPause, since exitMillis and maxPhotos are
        // read and reset here.
        learnTicket?.let { synchronized(this) {
            val exitSec = exitMillis / 1000
            val exit = RetrofitApis.getApi().uploadCourseLearnRecord(it.ltId, "exit",
                    if (upload) "sourse_change" else if (dragEnabled) "normal" else "close",
                    (if (exitSec == 0) 1 else exitSec).toString(), (System.currentTimeMillis() / 1000).toString(), "-1")
            val duration = maxPhotos / 1000
            val session = RetrofitApis.getApi().uploadCourseLearnRecord(it.ltId, "session_time",
                    "-1", (if (duration == 0) 1 else duration).toString(), (System.currentTimeMillis() / 1000).toString(), "-1")
            maxPhotos = 0
            if (!canLearn) {
                presenter?.requestCourseStudyTicketNew(coursePurviewInfo!!.mlcId, cItemSid)
                return
            }
            presenter?.submitExitRecords(exit, session, coursePurviewInfo!!.mlcId, cItemSid, true)
            return
        } }
        presenter?.requestCourseStudyTicketNew(coursePurviewInfo!!.mlcId, cItemSid)
    }

    private fun clearState() {
    }

    // Looks up a view of the fragment's layout by id and caches it.
    open fun findCachedView(i: Int): View? {
        // Looks a view up on first use and caches it; a null entry is looked up again next time.
        // releaseViews clears the cache from onDestroyView.
        if (this.cachedViews == null) {
            this.cachedViews = HashMap()
        }
        var view = this.cachedViews!![i]
        if (view == null) {
            view = this.view
            if (view == null) {
                return null
            }
            view = view.findViewById<View>(i)
            this.cachedViews!![i] = view
        }
        return view
    }

    override fun showLoading() {
    }

    override fun releaseViews() {
        if (this.cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }
}
