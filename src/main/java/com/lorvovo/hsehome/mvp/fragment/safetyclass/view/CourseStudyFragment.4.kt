package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.getScreenLocation
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import com.lorvovo.hsehome.view.pop.PopStudyFaceCertLocal
import org.jetbrains.anko.support.v4.withArguments
import java.util.Timer
import java.util.TimerTask

open class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var isPause = false
    private var milestoneFlag = false
    private val countdownTimer = Timer()
    private var screenLocation: IntArray? = null
    private var confirmDialog: CommomDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem) =
            CourseStudyFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
    }

    private var cameraLayoutParams: ViewGroup.LayoutParams? = null //播放器布局参数

    /**
     * 初始化学习View
     */
    private fun initStudyView() {
        //播放器布局参数
        cameraLayoutParams = view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.layoutParams
        // In landscape, fullscreen shows the camera tip and the sign-out hint; in portrait, it
        // resets the study.
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.fullscreenButton?.setOnClickListener {
            if (isLandscape()) {
                showCameraTip()
                triggerSignOutHint()
            } else {
                resetStudy()
            }
        }
        // Back in portrait signs out directly; in landscape it only shows the hint and the tip.
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.backButton?.setOnClickListener {
            if (isLandscape()) {
                triggerSignOutHint()
                showCameraTip()
            } else {
                triggerSignOutSuccess()
            }
        }
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.setMyGSYControlViewListener(object : MyGSYVideoPlayer.MyGSYViewListener {
            override fun showControlView() {
                if (isLandscape()) {
                    val rlCamera = view?.findViewById<RelativeLayout>(R.id.rlCamera)!!
                    // The add icon appears with the controls only while the camera layout is
                    // hidden.
                    if (rlCamera.visibility != View.VISIBLE) {
                        view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.VISIBLE
                    }
                }
            }

            override fun dismissControlView() {
                view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
            }

            override fun reloadCurrentVideo(isCompleted: Boolean) {
                reloadVideo(isCompleted)
            }
        })
        // Runs on the Timer's own thread every 300 ms, starting at once, so all view and dialog
        // work inside is posted to the UI thread.
        countdownTimer.schedule(object : TimerTask() {
            override fun run() {
                //视频播放完毕
                if ((view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView?)?.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                    com.orhanobut.logger.Logger.d("自动播放完")
                    requireActivity().runOnUiThread {
                        if (isStudyFinished()) {
                            setCameraVisible(false)
                            setVideoCompleted(true)
                        }
                    }
                    // Once playback has completed, this tick stops before the network and
                    // milestone checks.
                    return
                }
                //播放中
                if ((view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView?)?.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    setCameraVisible(true)
                    // With no network, the tick ends before milestones or photos are handled.
                    if (!NetworkUtils.isConnected()) {
                        onNetworkUnavailable()
                        showMessage(getString(R.string.network_is_not_available_course_study_tip))
                        return
                    }
                    if (!isFirstTime()) return
                    if (isCameraReady()) {
                        // Integer seconds of learning time: a photoStep of 2500 gives 2. A value
                        // of 0 is sent as "1".
                        val learnTime = photoStep / 1000
                        reportLearnRecord(
                            courseTicket!!.ltId,
                            "entry",
                            "come_back",
                            if (learnTime == 0) "1" else learnTime.toString()
                        )
                        needReportComeBack = false
                    }
                    setSelectedTab(selectedTab + 300)
                    val gsyVideo = view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo) as GSYVideoView? ?: return
                    setSelectedMenuIndex(gsyVideo.currentPositionWhenPlaying.toInt())
                    val learnTime = photoStep / 1000
                    // Several 300 ms ticks fall in the same second, so recordedTime keeps each
                    // second from being reported twice.
                    if (learnTime != recordedTime) {
                        if (courseTicket!!.milestoneCount == 1) {
                            // A single milestone is reported 2 seconds before finalMilestoneLong:
                            // with 60 it fires when learnTime is 58.
                            val finalTime = courseTicket!!.finalMilestoneLong - 2
                            if (finalTime == learnTime && finalTime != recordedTime) {
                                //上报学习时间
                                reportLearnRecord(courseTicket!!.ltId, "milestone", "1", "")
                                setRecordedTime(learnTime)
                                milestoneFlag = true
                            }
                        } else if (courseTicket!!.milestoneCount > 1) {
                            //中间的打点
                            if (learnTime != recordedTime) {
                                val milestoneInterval = courseTicket!!.milestoneInterval
                                // Middle milestones fall on multiples of the interval, with
                                // indexes 1 to milestoneCount - 1. With an interval of 300 and a
                                // count of 3, index 1 fires at 300 and index 2 at 600.
                                if (learnTime % milestoneInterval == 0) {
                                    val index = learnTime / milestoneInterval
                                    if (index <= courseTicket!!.milestoneCount - 1 && index > 0) {
                                        //上报学习时间
                                        reportLearnRecord(courseTicket!!.ltId, "milestone", index.toString(), "")
                                        setRecordedTime(learnTime)
                                    }
                                }
                            }
                            //最后一次打点
                            if (learnTime != recordedTime) {
                                // The last milestone fires 2 seconds before the end of the final
                                // segment. With an interval of 300, a count of 3 and
                                // finalMilestoneLong of 120, it fires at 600 + 118 = 718 and
                                // reports "3".
                                if (learnTime == courseTicket!!.milestoneInterval * (courseTicket!!.milestoneCount - 1) + courseTicket!!.finalMilestoneLong - 2) {
                                    //上报学习时间
                                    reportLearnRecord(courseTicket!!.ltId, "milestone", (courseTicket!!.milestoneCount).toString(), "")
                                    setRecordedTime(learnTime)
                                    milestoneFlag = true
                                }
                            }
                        }
                    }
                    // Photo checks need all four conditions; if any one fails, this tick ends
                    // here.
                    if (!(isPhotoEnabled() && (photoRequiredCount != learnTime) && ((courseTicket?.lastPhotoCount?:0) > 0) &&!courseTicket!!.photoTiming.isEmpty())) {
                        return
                    }
                    courseTicket!!.photoTiming.forEachIndexed { index, time ->
                        if (isVerticalCameraMode()) {//竖屏
                            // Vertical camera mode skips the warning and starts the face check at
                            // the exact second.
                            if (time == learnTime) {
                                setPendingSeek(learnTime)
                                triggerFaceCheck(index + 1)
                            }
                        } else {//横屏
                            // In landscape, the camera icons turn green for 1 second 5 seconds
                            // before each photo time, and the toast shows only before the first
                            // one.
                            if (time - 5 == learnTime) {
                                if (index == 0) {
                                    ToastUtils.showShortText(getString(R.string.course_study_take_photo_toast))
                                }
                                view?.post {
                                    view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera_green)
                                    view?.findViewById<ImageView>(R.id.ivHorCamera)?.setImageResource(R.drawable.icon_video_play_camera_green)
                                    view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.VISIBLE
                                }
                                view?.postDelayed({
                                    // The view can be gone by the time this runs 1 second later.
                                    if (view != null) {
                                        view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera)
                                        view?.findViewById<ImageView>(R.id.ivHorCamera)?.setImageResource(R.drawable.icon_video_play_camera)
                                        view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.GONE
                                    }
                                }, 1000)
                                setPendingSeek(learnTime)
                            }
                            // The photo itself is taken at the exact timing second, after the
                            // earlier warning.
                            if (time == learnTime) {
                                setPendingSeek(learnTime)
                                triggerTakePhoto(index + 1)
                            }
                        }
                    }
                }
            }
        }, 0, 300)
    }

    private fun openUnpassedDialog() {
        confirmDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
            // Both buttons switch the pager to page 1, because the confirm flag is not checked.
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                com.orhanobut.logger.Logger.d("切换到目录")
                view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 1
            }
        }).setContent(getString(R.string.course_study_check_unpassed_tip)).setPositiveButton(getString(R.string.go_see))
            .setNegativeButtonHint(true).setTitleHint(true).setContentGravity(Gravity.START)
        confirmDialog?.show()
    }

    private var bubblePopup: PopupWindow? = null
    private var bubbleShowing = false
    private fun showExamBubble(canAutoPlay: Boolean, isClickLeft: Boolean, htsTry01: TextView?) {
        if (htsTry01 == null) return
        // bubbleShowing is never cleared here, so each fragment instance shows the bubble at most
        // once.
        if (!isVisible || bubbleShowing) return
        val htsTry01Location = htsTry01.getScreenLocation()
        val y1 = htsTry01Location[1]
        // The bubble shows only in portrait, after a left click with autoplay allowed, and while
        // the anchor sits below the top bar.
        if ((y1 - requireView().findViewById<ConstraintLayout>(R.id.clTop).height) <= 0 || isLandscape() || !isClickLeft || !canAutoPlay) return
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_bubble_course_study, null)
        val ivBubble = view.findViewById<ImageView>(R.id.ivBubble)
        ivBubble.setImageResource(R.drawable.icon_course_study_exam_bubble_bg)
        bubblePopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bubblePopup?.isOutsideTouchable = true
        // The x offset puts the anchor's center 115 dp from the popup's left edge. For an anchor
        // 200 px wide, the offset is 100 px minus 115 dp.
        bubblePopup?.showAsDropDown(htsTry01, -dpToPxInt(115f) + htsTry01.width / 2, 0, Gravity.BOTTOM)
        bubbleShowing = true
        // Dismisses the bubble after 3 seconds if it is still up.
        htsTry01.postDelayed({
            if (bubblePopup != null && bubblePopup!!.isShowing) bubblePopup?.dismiss()
        }, 3000)
    }


    private var faceCertPopup: PopStudyFaceCertLocal? = null
    private fun showFaceCheckFailPopup(title: String, content: String, isFinished: Boolean = false) {
        // The old popup is closed first so that only one face-check popup is on screen.
        if (faceCertPopup != null) faceCertPopup?.dismissWithOutAnima()
        faceCertPopup = PopStudyFaceCertLocal(context!!, title, content).apply {
            setOnDismissListener(object : razerdp.basepopup.BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Leaving the study happens only when the popup was opened with isFinished
                    // set.
                    if (isFinished) exitStudy()
                }

                override fun onBeforeDismiss(): Boolean {
                    return true

                }
            })
        }
        faceCertPopup?.showPopupWindow()
    }

}
