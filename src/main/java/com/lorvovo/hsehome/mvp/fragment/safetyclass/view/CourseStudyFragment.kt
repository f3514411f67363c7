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

class CourseStudyFragment :
    MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {
    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem)
                : CourseStudyFragment = CourseStudyFragment().withArguments(
            "arg_bean_course_pur_info" to coursePurviewInfo,
            "arg_bean_upur_item" to item
        )
    }

    private val frameWidth = 640
    private val frameHeight = 480
    private var cameraHeight = 0
    private val countdownTimer = Timer()
    private var disposables2: CompositeDisposable? = null
    private val courseSid = "${StoragePaths.getCacheDir()}video_frame_note.png"
    private var exiting = false
    private var hasStudyRecord = false
    // FragmentPagerAdapter 的 Fragment tag 前缀
    private val switcherTag = "android:switcher:2131299549:"
    private var photoPaths = arrayListOf<String>()
    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var checkedIds = arrayListOf<Int>()
    private var matchFlag = false
    private var learnTipDialog: CommomDialog? = null
    private var learnTicket: CourseLearnTicket? = null
    private var faceLearnCheckDone = false
    private var commonDialog: CommomDialog? = null
    private var commonDialog2: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null
    private var exitDialog: CommomDialog? = null
    private var confirmDialog: CommomDialog? = null

    private var faceCertPopup: PopStudyFaceCertLocal? = null
    private var pageFragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null
    private var learnDuration: Int = 0
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var courseDetail: CourseDetailBean? = null
    private var cameraOrientation: Int = 0
    private val layout by lazy(LazyThreadSafetyMode.NONE) { R.layout.fragment_course_study }
    private lateinit var mOnDragTouchListener: TouchDragListener
    private var cameraLocation: IntArray = intArrayOf(0, 0)
    private var cameraMargins: IntArray = intArrayOf(0, 0)
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null
    private var purViewItem: UPurViewItem? = null
    private var cannotLearnShownCount = 0
    private var failPhotoCount = 0
    private var faceHelper: FaceRecognizer? = null
    private var bubbleShowing: Boolean = false
    private var bubblePopup: PopupWindow? = null
    private var sessionElapsedMs: Int = 0
    private var faceCheckDone: Boolean = false
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = mutableMapOf()

    private var currentPlayIndex: Int = 0
    private var cameraShown: Boolean = false
    private var canLearn = true
    private var isLearnPaused: Boolean = false
    private var photoStep: Int = 0
    private var failedIds = arrayListOf<Int>()
    private val faceCheckRequestCode: Int = 1000000
    private var isVerticalMode: Boolean = false
    private var checkedIds2 = arrayListOf<Int>()
    private var recordedIds = arrayListOf<Int>()
    private var hasPendingCheck: Boolean = false
    private var currentTip = ""
    /**
     * Falls back to 0.75 when there is no ticket, no photo check rule, or no singlePassPoint;
     * otherwise the rule's value is used as given, so a singlePassPoint of 0.6 yields 0.6f.
     */
    private val passRate: Float
        get() {
            return if (learnTicket != null && learnTicket?.photoCheckRule != null) {
                learnTicket?.photoCheckRule?.singlePassPoint?.toFloat() ?: 0.75f
            } else {
                0.75f
            }
        }

    private var cameraRetryCount: Int = 0
    private var cameraReady: Boolean = false
    private var cameraStarted: Boolean = false
    private var isBubbleShown: Boolean = false

    /**
     * Does nothing without a context or while the fragment is not visible. cameraRetryCount is
     * reset only after a successful open, so a later call gets the full set of retries again.
     */
    private fun initCamera() {
        if (context == null || !isVisible) return
        if (CameraUtils.isCameraAvailable(context)) {
            Log.d(getLogTag(), "study initCamera ready")
            openCameraPreview()
            cameraRetryCount = 0
        } else {
            // The check runs again at once, with no delay: up to 5 retries, so 6 checks in all,
            // before giving up.
            if (cameraRetryCount < 5) {
                cameraRetryCount++
                Log.d(getLogTag(), "study initCamera:${cameraRetryCount} ")
                initCamera()
            } else {
                // Event 137 logs the failure together with the camera count and whether the device
                // reports any camera feature; the user is then told and the page is closed.
                EventBus.post(
                    EventMessage(
                        137,
                        LogBean(
                            module = 2,
                            action = "打开摄像头失败",
                            data = LogDataBean("CourseStudyFragment:相机初始化失败，摄像头数量:${Camera.getNumberOfCameras()}，是否存在摄像头判断：" +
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

    private fun initDragCamera() {
        // The draggable camera is set up only when the course requires face checks.
        if (!isFaceCheckRequired()) return
        // Starts the camera view 140dp left of the right edge and 200dp above the bottom edge.
        cameraLocation[0] = ScreenUtils.getScreenWidth() - dpToPxInt(140f)
        cameraLocation[1] = ScreenUtils.getScreenHeight() - dpToPxInt(200f)
        cameraMargins[0] = ScreenUtils.getScreenHeight() - dpToPxInt(190f)
        cameraMargins[1] = dpToPxInt(60f)
        positionViewAt(rlCamera, cameraLocation[0], cameraLocation[1])
        mOnDragTouchListener = TouchDragListener().apply {
            setClickListener(object : TouchDragListener.OnViewClickListener {
                override fun onClick(v: View) {
                    if (v.id == R.id.rlCamera) {
                        if (!isLandscape) {
                            ivVerticalCamera.visibility = View.VISIBLE
                            // In portrait, tapping the camera view hides it and shows the vertical
                            // camera at the same spot.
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
                        // Any other tapped view puts the camera view back at the vertical camera's
                        // center.
                        hideVerticalCamera()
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
        ivVerticalCamera.setOnTouchListener(mOnDragTouchListener)
        rlCamera.setOnTouchListener(mOnDragTouchListener)
    }

    /**
     * The keys must match those written in newInstance. Views and click handlers are bound before
     * the study view is initialised, and events are subscribed last.
     */
    private fun readArguments() {
        coursePurviewInfo = arguments!!.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purViewItem =
            arguments!!.getSerializable("arg_bean_upur_item") as UPurViewItem
        bindClickListeners()
        initDragCamera()
        initStudyView()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        val disposable = CompositeDisposable()
        disposables2 = disposable
        EventBus.subscribe(Any::class.java, disposable, object : EventBus.EventCallback<Any?> {
            override fun onEvent(s: Any?) {
                // Event 4012 leaves fullscreen first when in landscape, then closes this page;
                // event 4020 reloads the current section.
                if (s == 4012) {
                    if (isLandscape) enterFullscreen()
                    pop()
                } else if (s == 4020) {
                    reloadThisSection()
                }
                Logger.d("收到通知：${s?.toString()}")
            }

            // After an error the old subscription is disposed and a new one is made with a fresh
            // CompositeDisposable, so events keep arriving.
            override fun onError(t: Throwable?) {
                Logger.d("Rx onError :${t?.localizedMessage}")
                disposables2?.dispose()
                subscribeEvents()
            }
        })
    }

    private fun initSurfaceHolder() {
        surfaceHolder = svVerticalDisplayCamera?.holder
        // SURFACE_TYPE_PUSH_BUFFERS is ignored on API 11 and above, where the type is set
        // automatically.
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The camera may already be open, so it is opened only when null; preview is
                // restarted on every create and size change.
                if (camera == null) openCamera()
                startPreview(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                startPreview(holder)
            }

            // The camera is released whenever the surface goes away, so surfaceCreated has to
            // reopen it.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
                Logger.d("surfaceDestroyed")
            }
        })
    }

    private fun initViewPager() {
        // The adapter is built only once; later calls keep the existing pages.
        if (viewPager.adapter != null) return
        // Keeps every page other than the current one alive, so switching tabs does not rebuild
        // them.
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

            // POSITION_NONE makes the pager drop and re-add all pages on notifyDataSetChanged.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        topTab.setViewPager(viewPager)
    }

}
