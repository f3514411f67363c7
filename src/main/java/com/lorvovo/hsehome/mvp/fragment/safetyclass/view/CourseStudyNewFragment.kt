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

class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    companion object {
        private const val KEY_BEAN_COURSE_PURVIEW_INFO = "arg_bean_course_pur_info"
        private const val KEY_BEAN_UPUR_VIEW_ITEM = "arg_bean_upur_item"

        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            // These literal keys must stay equal to KEY_BEAN_COURSE_PURVIEW_INFO and
            // KEY_BEAN_UPUR_VIEW_ITEM. Otherwise initViews reads null and its casts throw.
            return CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }
    }

    private val layout by lazy(LazyThreadSafetyMode.NONE) { R.layout.fragment_course_study_new }

    private var finished = false
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var cameraClosed = false
    private var courseDetail: CourseDetailBean? = null
    private var canLearn = true

    private var purviewItem: UPurViewItem? = null
    private var comeBack = false
    private var learnDialog: CommomDialog? = null
    private var learnTicket: CourseLearnTicket? = null

    private var dialog: CommomDialog? = null

    private val frameNotePath =
            StoragePaths.getCacheDir() + "video_frame_note.png"

    private val timer: Timer = Timer()
    private val frameWidth = 640
    private val frameHeight = 480

    private var commonDialog: CommomDialog? = null
    private val faceCheckRequestCode = 1000000
    private var fragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null

    private var maxPhotos = 0

    private var cachedSid = ""
    private var exitMillis = 0
    private var autoStartStudy = false

    private var popupShown = false
    private var bubbleShown = false
    private var popupWindow: android.widget.PopupWindow? = null
    private var faceRecognizer: FaceRecognizer? = null

    // --- 相机
    private var cameraDialog: CommomDialog? = null
    private var cameraErrorDialog: CommomDialog? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null
    private var cameraOrientation = 0
    private var cameraPortrait = false
    private var cameraPreviewWidth = 0
    private var cameraPreviewHeight = 0
    private var cameraPosition = intArrayOf(0, 0)
    private var answerIndices = intArrayOf(0, 0)
    private var cameraRetryCount = 0
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null
    private lateinit var mOnDragTouchListener: TouchDragListener
    private var tipDialog: CommomDialog? = null
    private var photoPaths = ArrayList<String>()
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = LinkedHashMap()
    private var photoTimePoints = ArrayList<Int>()
    private var takenTimePoints = ArrayList<Int>()
    private var uploadedTimePoints = ArrayList<Int>()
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

    private val pagerTagPrefix = "android:switcher:" + R.id.viewPager + ":"

    private fun initCamera() {
        // Does nothing while the fragment is detached or hidden, and leaves the retry count
        // untouched.
        if (context != null && isVisible) {
            if (CameraUtils.isCameraReady(context)) {
                Log.d(tag, "study initCamera ready")
                initCamera2()
                // Reset only after a successful start, so a later failure gets five fresh
                // attempts.
                cameraRetryCount = 0
            } else if (cameraRetryCount < 5) {
                // count the attempt before retrying so the retries stop after five
                cameraRetryCount++
                initCamera()
                Log.d(tag, "study initCamera:$cameraRetryCount ")
            } else {
                // Reached after five failed checks. It logs the camera count and whether any
                // camera feature exists ("false" when context is gone), then closes the page,
                // because study cannot continue without photos.
                EventBus.post(
                    EventMessage(
                        137,
                        LogBean(
                            logData = LogDataBean(
                                desc = "CourseStudyNewFragment:相机初始化失败，摄像头数量:${Camera.getNumberOfCameras()}，是否存在摄像头判断：${
                                    context?.let {
                                        it.packageManager.hasSystemFeature(
                                            PackageManager.FEATURE_CAMERA_ANY
                                        )
                                    } ?: "false"
                                }"
                            ), title = "打开摄像头失败", type = 2
                        )
                    )
                )
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                finishPage()
            }
        }
    }

    private fun initDragLayout() {
        // With the camera check off, nothing below runs and mOnDragTouchListener stays
        // uninitialized.
        if (!isCameraCheckEnabled()) return
        // The preview starts 140dp from the right and 200dp from the bottom. For example, on a
        // 1080px-wide screen at density 3, x = 1080 - 420 = 660.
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
                // Tapping ivHorAdd collapses the preview into an icon. In portrait the icon is
                // placed at the preview's centre, and in landscape the preview location is stored
                // in answerIndices instead.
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
                        // getLocationOnScreen gives the top-left corner, and adding half the size
                        // turns it into the centre. For example, a 200x160 view at (100,300) gives
                        // (200,380).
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

    private fun initViews() {
        // Both arguments are required. The !! and the casts throw if the fragment was not built
        // through newInstance.
        coursePurviewInfo = arguments!!.getSerializable(KEY_BEAN_COURSE_PURVIEW_INFO) as CoursePurviewInfo
        purviewItem = arguments!!.getSerializable(KEY_BEAN_UPUR_VIEW_ITEM) as UPurViewItem
        initViews2()
        initDragLayout()
        initPlayer()
        initEventBus()
        releasePresenterSession()
    }

    private var disposables3: CompositeDisposable? = null

    private fun initEventBus() {
        disposables3 = CompositeDisposable()
        EventBus.subscribe<Any>(Any::class.java, disposables3!!, object : EventBus.EventCallback<Any> {
            // An Rx stream delivers nothing after onError, so the old subscription is dropped and
            // a new CompositeDisposable is subscribed.
            override fun onError(t: Throwable?) {
                Logger.d("Rx onError :${t?.localizedMessage}")
                disposables3?.dispose()
                // subscribe again after an error
                initEventBus()
            }

            override fun onEvent(e: Any?) {
                // Events arrive as Any, so these compare boxed Int values. Landscape is restored
                // before finishing.
                if (e == 4012) {
                    if (isLandscape()) {
                        restorePortrait()
                    }
                    finishPage()

                } else if (e == 4020) {
                    reloadThisSection()
                }
                // Logs every event, including ones that match neither branch.
                Logger.d("收到通知：${e?.toString()}")
            }
        })
    }

    // --- 相机获取
    private fun initSurfaceHolder() {
        surfaceHolder = view?.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)?.holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {

            // A preview is started on both create and change, so a resized surface gets a
            // restarted preview.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                startCameraPreviewAccess(holder)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                // The camera is opened only if it is not already held, so a recreated surface does
                // not open it twice.
                if (camera == null) {
                    initCamera()
                }
                startCameraPreviewAccess(holder)
                Logger.d("surfaceCreated")
            }

            // The camera is released with the surface so it is not held while nothing can display
            // it.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                callCameraRelease()
                Logger.d("surfaceDestroyed")
            }
        })

    }

    private fun initViewPager() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)

        // Once an adapter is set, later calls keep the existing pages instead of rebuilding them.
        if (viewPager.adapter != null) {
            return
        }
        // Keeps every page alive at once. ViewPager treats any value below 1 as 1, so a single
        // page still gives a limit of 1.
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

            override fun getItemPosition(`object`: Any): Int {
                // -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed and
                // recreated on notifyDataSetChanged.
                return -2
            }
        }
        // The tabs are bound only after the adapter exists, because the titles come from it.
        requireView().findViewById<SlidingTabLayout>(R.id.topTab).setViewPager(
            requireView().findViewById<ViewPager>(
                R.id.viewPager
            )
        )
    }

}
