package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.hardware.Camera
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.dpToPx
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.getScreenLocation
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.helper.CourseVerifyHelper
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.util.TouchDragListener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import com.lorvovo.hsehome.view.pop.PopMenuShare
import kotlin.jvm.JvmStatic
import kotlin.math.max
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var courseDetail: CourseDetailBean? = null
    private var cachedViews: HashMap<Int, View>? = null
    /**
     * 触摸拖动监听器
     */
    private var dragTouchListener: TouchDragListener? = null

    /**
     * 是否显示气泡
     */
    private var isBubbleShown = false
    private var bubblePopup: PopupWindow? = null
    private var shareDialog: CommomDialog? = null
    private var cameraStarted = false
    private var camera: Camera? = null
    private var lastMvWidth = 0
    private var lastMvHeight = 0
    private var videoLayoutWidth = 0
    private var videoLayoutHeight = 0
    private var cameraShown = false

    private var passedIds: ArrayList<Int> = ArrayList()

    /**
     * 相机预览宽度
     */
    private val frameWidth: Int

    /**
     * 相机预览高度
     */
    private val frameHeight: Int

    private val faceCheckRequestCode: Int

    /**
     * 照片集
     */
    private var photoRecords: Map<Int, PhotoRecordBean> = HashMap()

    private var closedByUser = false

    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyFragment {
            // These keys must match the ones used to read the arguments back.
            return CourseStudyFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }
    }

    /**
     * 显示问卷填写弹窗
     */
    private fun showQuestionnaireDialog() {
        if (isDetached) return
        // The dialog is built and shown on the UI thread.
        requireActivity().runOnUiThread {
            shareDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        cameraStarted = false
                        val data = getCourseDetailBean() ?: return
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
                    popActivity()
                }

            })
                .setContent(getString(R.string.dialog_please_finish_questionnaire))
                .setPositiveButton(getString(R.string.dialog_go_to_write))
                .setNegativeButton(getString(R.string.back))
                .setTitle(getString(R.string.dialog_congratulation_pass_the_study))
                .setContentGravity(Gravity.START)
            // The dialog is shown only while this fragment is on top and only once. cameraStarted
            // marks it as shown and is cleared again when the user confirms, so it can appear once
            // more after returning from the questionnaire.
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
        if (isDetached) return
        requireActivity().runOnUiThread {
            tipDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        isStudyStarted = false
                        EventBus.post(StartFragmentEvent(UpdateRealNameFragment.newInstance()))
                        return
                    }
                    popActivity()
                }
            })
                .setTitle(getString(R.string.dialog_information_improve))
                .setContent(getString(R.string.dialog_please_improve_your_real_name))
                .setPositiveButton(getString(R.string.dialog_go_to_improve))
                .setNegativeButton(getString(R.string.back))
                .setContentGravity(Gravity.START)
            // isStudyStarted keeps the real-name dialog to a single showing. Confirming clears it,
            // so it can show again after the real-name screen closes.
            if (!isStudyStarted) {
                tipDialog?.show()
                isStudyStarted = true
            }
        }
    }

    /**
     * 确认重新学习
     */
    private fun confirmReStudy() {
        // Playback is paused before the confirmation dialog appears.
        val video = findCachedViewById(R.id.gsyVideo) as MyGSYVideoPlayer?
        if (video != null && video.isInPlayingState) {
            pauseVideoOnUi()
        }

        // Re-study is offered only when uPurviewList has entries; a null or empty list shows the
        // toast instead.
        if (courseDetail?.uPurviewList != null && courseDetail?.uPurviewList?.isEmpty() != true) {
            ComNoTitleDialog(context,
                getString(R.string.re_study_will_clear_all_video_and_test_record),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (!confirm) return

                        // "cust" learn types go through the start-date dialog rather than
                        // verification.
                        if (purviewItem!!.privLearnType == "cust") {
                            CourseVerifyHelper(context).showStartDateDialog(purviewItem!!, true)
                            return
                        }

                        val helper = CourseVerifyHelper(context)
                        helper.sendPskInfo(purviewItem!!)
                        helper.setVerifyListener(object : CourseVerifyHelper.VerifySuccessListener {
                            override fun onVerifySuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                                // After verification succeeds, a fresh instance of this screen is
                                // opened with the returned data.
                                start(newInstance(data, item))
                            }

                            override fun onVerifyFailed(listener: String?, error: String?) {}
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
    private fun showSharePop() {
        PopMenuShare(context!!, SharePopListener(this@CourseStudyFragment)).showPopupWindow()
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
        // Marks this exit as user-initiated before the delayed close.
        closedByUser = true
        ToastUtils.showLayout(R.layout.toast_study_sign_out_suc_finish)
        // The 1.5 s delay leaves the sign-out toast visible before the screen closes.
        view?.postDelayed({ popActivity() }, 1500)
    }

    /**
     * 显示气泡提示
     */
    private fun showBubbleTip(isFaceFound: Boolean, show: Boolean, smallVideoView: TextView?) {
        if (null == smallVideoView) return
        if (!isVisible || isBubbleShown) return

        val smallObj = smallVideoView.getScreenLocation()
        val top = findCachedViewById(R.id.clTop) as ConstraintLayout
        // The bubble is shown only in portrait, when a face was found, and when the small video
        // view's screen Y lies below the top bar's height.
        if (smallObj[1] - top.height > 0 && !isLandscape && show && isFaceFound) {
            val contentView = LayoutInflater.from(mActivity)
                .inflate(R.layout.pop_bubble_course_study, null)
            bubblePopup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bubblePopup?.isOutsideTouchable = true
            // Shifts the popup 71dp left of the small view's horizontal centre.
            bubblePopup?.showAsDropDown(smallVideoView, dpToPx(-71f) + smallVideoView.width / 2, 0, Gravity.BOTTOM)
            // Set once and never cleared here, so the bubble appears at most once per fragment
            // instance.
            isBubbleShown = true

            // 5秒后消失
            smallVideoView.postDelayed({
                // The bubble may already have been closed by an outside touch, so it is checked
                // before dismissing.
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
        if (camera != null && holder?.surface != null) {
            try {
                val camParams = camera?.parameters
                // Preview and picture use the same frame size, so captured photos match the
                // preview dimensions.
                camParams?.setPreviewSize(frameWidth, frameHeight)
                camParams?.setPictureSize(frameWidth, frameHeight)
                camera?.parameters = camParams
                hideCameraView()
                camera?.setPreviewDisplay(holder)
            } catch (e: Exception) {
                com.orhanobut.logger.Logger.e(e)
                destroyCamera()
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                popActivity()
            }
            camera?.startPreview()
        }
    }

    /**
     * 定位View到指定位置
     */
    private fun positionViewAt(view: View, x: Int, y: Int) {
        val screenWidth = if (isLandscape) ScreenUtils.getLongerSide() else ScreenUtils.getShorterSide()
        val screenHeight = if (isLandscape) ScreenUtils.getShorterSide() else ScreenUtils.getLongerSide()
        var viewWidth = view.width
        var viewHeight = view.height
        // A view wider than tall is treated as if rotated, so the clamping below always uses the
        // portrait-shaped size.
        if (viewWidth > viewHeight) {
            // 横屏调整控件屏幕坐标
            val temp = viewWidth
            viewWidth = viewHeight
            viewHeight = temp
        }
        // The view is centred on (x, y) and then clamped to the screen. Example: screen 1080 wide,
        // view 300 wide, x = 1000 gives 850; 850 + 300 > 1080, so it becomes 780.
        var locationX = max(0, x - viewWidth / 2)
        var locationY = y - viewHeight / 2
        locationY = if (locationY < AppSettings.statusBarHeight) 0 else locationY
        locationX = if (locationX + viewWidth > screenWidth) screenWidth - viewWidth else locationX
        locationY = if (locationY + viewHeight > screenHeight - AppSettings.statusBarHeight) screenHeight - viewHeight else locationY
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is measured from below the status bar, so its height is taken off the
        // screen Y.
        layoutParams.setMargins(locationX, locationY - AppSettings.statusBarHeight, 0, 0)
        view.layoutParams = layoutParams
    }

    /**
     * 通过相机拍照
     */
    private fun takePhotoFromCamera(photoIndex: Int) {
        try {
            // The index travels with the callback so the result is stored under the right photo
            // slot.
            camera?.takePicture(null, null, TakePhotoCallback(this@CourseStudyFragment, photoIndex))
        } catch (e: Exception) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            val error = "CourseStudyFragment:拍照失败，$e"
            val logData = LogDataBean(msg = error)
            val data = LogBean(doFun = "拍照失败", level = 2, error = logData)
            // A failed capture is reported as event 137 with level 2, then the screen closes.
            EventBus.post(EventMessage(137, data))
            popActivity()
        }
    }

    /**
     * 控制相机的开启与显示
     */
    private fun controlCamera() {
        // Camera setup is skipped while hidden and whenever AppSettings.loggedIn is true.
        if (!isVisible) return
        if (AppSettings.loggedIn) return
        Log.d(logTag(), "study controlCamera")
        // The camera is requested only when a face check is required and not yet shown. Denying
        // permission closes the screen.
        if (isFaceCheckRequired() && !cameraShown) {
            requestPermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionDenied() {
                    popActivity()
                }

                override fun onPermissionGranted() {
                    if (isMilestoneCheckEnabled) {
                        (findCachedViewById(R.id.svVerticalDisplayCamera) as SurfaceView).visibility = View.VISIBLE
                    }
                    val rlCamera = findCachedViewById(R.id.rlCamera) as RelativeLayout
                    // With milestone checks on, the camera box keeps its current visibility if it
                    // or the vertical camera icon is already visible, or in landscape. Otherwise
                    // it is made visible. With milestone checks off it is always hidden.
                    rlCamera.visibility =
                        if (isMilestoneCheckEnabled) {
                            if (rlCamera.visibility == View.VISIBLE ||
                                (findCachedViewById(R.id.ivVerticalCamera) as ImageView).visibility == View.VISIBLE ||
                                isLandscape
                            ) rlCamera.visibility else View.VISIBLE
                        } else View.GONE
                    // Order matters here. The camera must be open and the surface initialised
                    // before the preview is bound to surfaceHolder.
                    openCamera()
                    initSurfaceView()
                    isStudyPaused = true
                    setupCameraPreview(surfaceHolder)
                }
            })
            return
        }
        // Once the camera is shown, its container is left as it is.
        if (cameraShown) return
        (findCachedViewById(R.id.rlCamera) as RelativeLayout).visibility = View.GONE
    }

    /**
     * 显示人脸识别
     */
    private fun showFaceCheck(mlcSort: Int) {
        // The bubble is closed first so it does not remain over the face-check screen.
        bubblePopup?.dismiss()
        startForResult(FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARNING, mlcSort = mlcSort), faceCheckRequestCode)
    }
}
