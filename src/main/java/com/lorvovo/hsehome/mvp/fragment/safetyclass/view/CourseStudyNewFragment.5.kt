package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.hardware.Camera
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.getScreenLocation
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.TouchDragListener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import com.lorvovo.hsehome.view.pop.PopMenuShare
import org.jetbrains.anko.support.v4.withArguments

/**
 * Course study screen: video playback, camera snapshots, face checks and the dialogs that follow a
 * finished study.
 */
open class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    companion object {
        private const val ARG_BEAN_COURSE_PURVIEW_INFO = "arg_bean_course_pur_info"
        private const val ARG_BEAN_UPURVIEW_ITEM = "arg_bean_upur_item"

        @JvmStatic
        fun newInstance(
                coursePurviewInfo: CoursePurviewInfo,
                item: UPurViewItem
        ): CourseStudyNewFragment {
            val fragment = CourseStudyNewFragment()
            // Both beans go into the argument bundle, so they must be storable there and come back
            // when the fragment is recreated.
            fragment.withArguments(
                    ARG_BEAN_COURSE_PURVIEW_INFO to coursePurviewInfo,
                    ARG_BEAN_UPURVIEW_ITEM to item
            )
            return fragment
        }
    }

    /**
     * Set on first display and never cleared here, so the bubble appears at most once per fragment
     * instance.
     */
    private var popupShown = false

    private var popupWindow: PopupWindow? = null

    private var dragListener: TouchDragListener? = null

    var courseDetail: CourseDetailBean? = null

    private var camera: Camera? = null

    private var cameraOrientation = 0

    private var lastTouchX = 0

    private var lastTouchY = 0

    private var touchDownX = 0

    private var touchDownY = 0

    private var isClosing = false

    private val faceCheckRequestCode: Int

    private val previewWidth: Int

    private val previewHeight: Int

    private var answerIndices: IntArray? = null

    private var photoRecords: MutableMap<Int, PhotoRecordBean>? = null

    private var checkedIndexes: ArrayList<Int>? = null

    /**
     * Builds the dialog on the UI thread and shows it only if no questionnaire dialog is up and
     * this fragment is on top.
     */
    private fun showQuestionnaire() {
        if (isDetached) return
        requireActivity().runOnUiThread {
            questionnaireDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        // Cleared before navigating so the prompt can show again when the user
                        // comes back without finishing.
                        questionnaireDialogShown = false
                        courseDetail?.coursePurviewInfo?.let {
                            // The two "-1" arguments are passed as fixed strings. Nothing is
                            // posted when coursePurviewInfo is null.
                            EventBus.post(StartFragmentEvent(CourseQuestionnaireFragment.newInstance(
                                    it.mlcId, "-1", "-1", it.mlcQtnId, it.courseCode, it.mlcPrivId)))
                        }
                    } else {
                        // Declining the questionnaire leaves this screen entirely.
                        pop()
                    }
                }
            }).setContent(getString(R.string.dialog_please_finish_questionnaire))
                    .setPositiveButton(getString(R.string.dialog_go_to_write))
                    .setNegativeButton(getString(R.string.back))
                    .setTitle(getString(R.string.dialog_congratulation_pass_the_study))
                    .setContentGravity(Gravity.START)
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
            // Unlike the questionnaire prompt, this one does not require the fragment to be on
            // top.
            if (!realNameDialogShown) {
                realNameDialog?.show()
                realNameDialogShown = true
            }
        }
    }

    private fun showReStudyDialog() {
        // Pauses playback first so the video does not keep running behind the confirmation dialog.
        if (view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.isInPlayingState == true) {
            pauseVideo()
        }
        // Re-study is offered only when uPurviewList is non-null and non-empty. Otherwise only a
        // toast is shown.
        if (courseDetail?.uPurviewList != null && courseDetail?.uPurviewList?.isEmpty() != true) {

            val dialog = ComNoTitleDialog(context, getString(R.string.re_study_will_clear_all_video_and_test_record),
                    object : ComNoTitleDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, confirm: Boolean) {
                            if (confirm) {
                                // The "cust" learn type goes through the supervision dialog
                                // instead of reopening the study record directly.
                                if (purviewItem!!.privLearnType == "cust") {
                                    val presenter = PurviewPresenter(context)
                                    presenter.showSupervisionDialog(purviewItem!!, true)
                                } else {
                                    PurviewPresenter(context).run {
                                        openStudy(purviewItem!!)
                                        setListener(object : PurviewPresenter.PurviewListener {
                                            override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                                                // On success a fresh instance of this screen is
                                                // started with the new record.
                                                this@CourseStudyNewFragment.start(CourseStudyNewFragment.newInstance(data, item))
                                            }

                                            override fun onRecordFailure(code: String?, msg: String?) {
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

    private fun showSharePop() {
        val context = requireContext()
        PopMenuShare(context, SharePopCallback(this)).showPopupWindow()
    }

    private fun showBubblePop(show: Boolean, allowed: Boolean, view: TextView?) {
        if (view == null) return
        if (isVisible && !popupShown) {
            val top = view.getScreenLocation()[1]
            val clTop = requireView().findViewById<ConstraintLayout>(R.id.clTop)
            // Shown only when the anchor lies below the clTop bar, in portrait, and when both
            // flags are true.
            if (top - clTop.height > 0 && !isLandscape() && allowed && show) {
                val contentView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.pop_bubble_course_study, null)
                popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow?.isOutsideTouchable = true
                // Anchors the bubble 71dp left of the anchor's horizontal centre, e.g. a
                // 100px-wide view gives a x-offset of 50px minus 71dp.
                popupWindow?.showAsDropDown(view, -dpToPxInt(71f) + view.width / 2, 0, Gravity.BOTTOM)
                popupShown = true
                // Auto-dismisses after 5 s. The isShowing check skips the dismiss if the user
                // already closed it.
                view.postDelayed({
                    if (popupWindow?.isShowing == true) {
                        popupWindow?.dismiss()
                    }
                }, 5000L)
            }
        }
    }

    private fun closeAfterDelay() {
        // Flagged before the delay so other code can tell the screen is on its way out during the
        // 1.5 s wait.
        isClosing = true
        // No pop is scheduled when the view is already gone.
        view?.postDelayed({ pop() }, 1500L)
    }

    private fun startCameraPreview(holder: SurfaceHolder?) {
        if (camera != null && holder?.surface != null) {
            try {
                val params = camera?.parameters
                // The picture size is forced to the preview dimensions, so snapshots match the
                // preview.
                params?.setPreviewSize(previewWidth, previewHeight)
                params?.setPictureSize(previewWidth, previewHeight)
                camera?.parameters = params
                // Orientation and parameters are applied before the surface is attached and the
                // preview starts.
                updateCameraOrientation()
                camera?.setPreviewDisplay(holder)
            } catch (e: Exception) {
                Logger.d(e)
                destroyCamera()
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                pop()
            }
            // Runs after the try/catch as well, so it also executes when setup failed.
            camera?.startPreview()
        }
    }

    private fun takePhotoFromCamera(photoFlag: Int) {
        try {
            camera?.takePicture(null, null, TakePhotoCallback(this, photoFlag))
        } catch (e: Exception) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            val str = "CourseStudyNewFragment:拍照失败，$e"
            // A failed capture is reported as event 137 with log type 2, then the screen closes.
            EventBus.post(EventMessage(137, LogBean(description = "拍照失败", logType = 2, logData = LogDataBean(str))))
            pop()
        }
    }

    private fun startFaceCheck(type: Int) {
        // Dismissed first so the bubble does not stay over the face check screen.
        popupWindow?.dismiss()
        startForResult(FaceCheckFragment.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARNING, checkType = type), faceCheckRequestCode)
    }

    private fun positionPopupView(view: View, x: Int, y: Int) {
        // Width and height are taken from opposite axes in portrait, so both bounds describe the
        // landscape frame.
        val screenWidth = if (isLandscape()) ScreenUtils.getScreenWidth() else ScreenUtils.getScreenHeight()

        val screenHeight = if (isLandscape()) ScreenUtils.getScreenHeight() else ScreenUtils.getScreenWidth()
        var viewWidth = view.width
        var viewHeight = view.height
        // Forces viewWidth to be the shorter side, so the clamp works the same whichever way the
        // view is laid out.
        if (viewWidth > viewHeight) {
            val temp = viewWidth
            viewWidth = viewHeight
            viewHeight = temp
        }
        // Centres the view on the touch point, e.g. x=100 with viewWidth=60 gives left=70.
        val left = x - viewWidth / 2
        val top = y - viewHeight / 2

        val finalLeft = if (left < 0) 0 else left
        // A top above the status bar snaps to 0 rather than to the bar's bottom edge.
        val finalTop = if (top < AppSettings.statusBarHeight) 0 else top
        val posX = if (finalLeft + viewWidth > screenWidth) screenWidth - viewWidth else finalLeft
        val posY = if (finalTop + viewHeight > (screenHeight - AppSettings.statusBarHeight)) screenHeight - viewHeight else finalTop
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // The status bar height is subtracted because the margins are relative to the content
        // area, not the screen.
        lp.setMargins(posX, posY - AppSettings.statusBarHeight, 0, 0)
        view.layoutParams = lp
    }

}
