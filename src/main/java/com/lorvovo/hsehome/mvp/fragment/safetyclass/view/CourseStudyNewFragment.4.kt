package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.ViewExtKt
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import org.jetbrains.anko.support.v4.withArguments
import java.util.Timer
import java.util.TimerTask

open class CourseStudyNewFragment: MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    companion object {

        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            return CourseStudyNewFragment().withArguments(
                    "arg_bean_course_pur_info" to coursePurviewInfo,
                    "arg_bean_upur_item" to item
            )
        }
    }

    private lateinit var fragments: List<Fragment>
    private lateinit var tabTitles: Array<String>


    private var popupWindow: PopupWindow? = null
    //气泡是否已经显示过
    private var bubbleShown = false
    private var showAlert = false
    //定时器
    private val timer = Timer()



    private var cameraDialog: CommomDialog? = null



    private var dragEnabled = false
    private var reloadPending = false
    private var comeBack = false
    //播放器原始布局参数
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null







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
                // The option goes on the shared GSYVideoManager instance, so it applies to every
                // player using that manager, not only gsyVideo.
                gsyVideoManager.setOptionModelList(optionModelList)

        // Saved before any fullscreen switch changes the player's layout.
        cameraLayoutParams = gsyVideo?.layoutParams
            gsyVideo
                    ?.getFullscreenButton()
                    ?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The same button leaves fullscreen in landscape and enters it in
                            // portrait.
                            if(ViewExtKt.isLandscape()){
                                gsyVideo?.showTopContainer()
                                exitFullScreen()
                                gsyResolveFullBtn()
                            }else{
                                gsyVideo?.showTopContainer(true)
                                setCurrentFragmentExist()
                            }


                        }
                    })


        gsyVideo
            ?.getBackButton()
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // In landscape, back leaves fullscreen instead of closing the fragment.
                    if(ViewExtKt.isLandscape()){
                        gsyVideo?.showTopContainer()
                        gsyResolveFullBtn()
                        exitFullScreen()
                    }else{
                        finishCurrentFragment()
                    }



                }
            })



        gsyVideo?.setMyGSYControlViewListener(object : MyGSYVideoNewPlayer.MyGSYViewListener {

            override fun reloadCurrentVideo(isMostFrontFragment:Boolean) {
                gsyVideoStatusChange(isMostFrontFragment)
            }

                override fun dismissControlView() {
                    ivHorAdd?.visibility = View.GONE
                }

                override fun showControlView() {
                    if (ViewExtKt.isLandscape()) {
                        // The add icon appears only in landscape while the camera panel is hidden.
                        if (rlCamera.visibility != View.VISIBLE) {
                            ivHorAdd?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )

        //创建播放进度监听的定时器
        val progressPeriod = 300L
        // Runs on the Timer's background thread every 300 ms, starting at once. UI work inside
        // goes through runOnUiThread or view posts. playDuration adds a fixed 300 per playing
        // tick, so it must change along with progressPeriod.
        val timerTask = object : TimerTask() {
            override fun run() {
                //播放完毕才会执行
                if(gsyVideo?.currentState == 6){
                    Logger.d("自动播放完")
                    requireActivity().runOnUiThread {
                        if(isReloadNeeded()){
                            reloadPending = false
                            setRefreshing(true)
                        }
                    }
                }else if(gsyVideo?.currentState==2 ){
                    // Set on every playing tick. The completion branch clears it when it triggers
                    // a refresh.
                    reloadPending = true
                    // The network check comes before any progress work, so nothing is recorded or
                    // counted while offline.
                    if(!NetworkUtils.isConnected()){ //无网络情况
                        removeBubbles()
                        showError(getString(R.string.network_is_not_available_course_study_tip))
                        return
                    }

                    if(!canRecordProgress()){
                        return
                    }
                    if(comeBack){
                        // Position is sent in whole seconds, with 0 raised to 1. For example, 800
                        // ms sends "1" and 12500 ms sends "12".
                        val finished = playPosition / 1000
                        sendLearnRecord(learnTicket!!.ltId,"entry","come_back",
                                if (finished== 0) "1" else finished.toString())
                        comeBack = false
                    }
                    //每次执行累加播放时长
                    playDuration += 300

                    playPosition = gsyVideo.getCurrentPositionWhenPlaying().toInt()
                    val finished = playPosition / 1000




                    // finished is whole seconds, and a 300 ms period hits the same second three or
                    // four times. lastMilestoneTime keeps it to at most one milestone record per
                    // second.
                    if (finished != lastMilestoneTime) { // 避免同一秒重复打点
                        val milestoneCount = learnTicket!!.milestoneCount
                        //判断当前类目 和播放进度 匹配下
                        when{
                                milestoneCount == 1 -> {
                                    // With one milestone it fires two seconds before
                                    // finalMilestoneLong. For example, 60 fires at second 58.
                                    val video =
                                            learnTicket!!.finalMilestoneLong - 2
                                    if (video == finished && video != lastMilestoneTime) {
                                        sendLearnRecord(
                                                learnTicket!!.ltId,
                                                "milestone",
                                                "1",
                                                ""
                                        )
                                        lastMilestoneTime = finished
                                        dragEnabled = true
                                    }
                                }
                                milestoneCount > 1 -> {
                                    val milestoneInterval = learnTicket!!.milestoneInterval
                                    // Intermediate milestones fall on multiples of the interval.
                                    // With interval 30 and count 4, seconds 30, 60 and 90 send
                                    // "1", "2" and "3". Second 0 and anything past count - 1 send
                                    // nothing.
                                    if (finished != lastMilestoneTime && finished % milestoneInterval == 0 ) {
                                        val count = finished / milestoneInterval  //打点次数
                                        if (count <= (milestoneCount - 1) && count > 0) {
                                            sendLearnRecord(
                                                    learnTicket!!.ltId,
                                                    "milestone",
                                                    "$count",
                                                    ""
                                            )
                                            lastMilestoneTime = finished

                                        }
                                    }

                                    // The final milestone falls at (milestoneCount - 1) *
                                    // milestoneInterval + finalMilestoneLong - 2. For example,
                                    // with count 4, interval 30 and final 20, that is 90 + 18 =
                                    // second 108, which sends "4". Only this record, or the
                                    // single-milestone one, sets dragEnabled.
                                    if (finished != lastMilestoneTime&& finished == ((milestoneCount - 1) * milestoneInterval + learnTicket!!.finalMilestoneLong - 2)
                                    ) {
                                        sendLearnRecord(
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

                    // lastPhotoTime allows at most one photo action per second across repeated
                    // ticks.
                    if (isPhotoCheckEnabled()
                            && lastPhotoTime
                            != finished
                    ) {
                        if( (learnTicket?.lastPhotoCount?:0)>0){
                            if(learnTicket!!.photoTiming.isNotEmpty()){
                                learnTicket!!.photoTiming.forEachIndexed{index,it->
                                    if(isArmDevice()) {
                                        if (it == finished ) {
                                            lastPhotoTime = finished
                                            capturePhotoOnArm( index + 1)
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
                                        view?.postDelayed({
                                            // The view may be destroyed during the one-second
                                            // delay, so it is checked again before the icons are
                                            // reset.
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
                                        capturePhoto( index + 1)
                                    }
                                }
                                }

                            }
                        }
                    }
                }
            }
        }.also {
            timer.schedule(
                it,
                0L,
                progressPeriod
            )
        }
    }

    /**
     * Shows the bubble at most once per fragment instance. It requires a visible fragment,
     * portrait orientation, both flags true and an anchor below clTop.
     */
    private fun showBubble(once: Boolean, showBubble: Boolean, view:  TextView?) {
        if (view == null) return
        if (!this.isVisible || bubbleShown) {
            return
        }
        val pos = ViewExtKt.screenLocation(view)[1]
        // Skips anchors at or above the bottom of the top bar.
        if (pos - clTop.height <= 0) {
            return
        }


        if (ViewExtKt.isLandscape() || (!showBubble || !once)) {
            return
        }
        val inflate = LayoutInflater.from(mContext)
            .inflate(R.layout.pop_bubble_course_study, null)
        val bubbleBtn = inflate.findViewById<ImageView>(R.id.ivBubble)
        bubbleBtn.setImageResource(R.drawable.icon_course_study_exam_bubble_bg)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.isOutsideTouchable = true
        // Offsets left by 115 dp from the anchor's centre. For example, a 200 px anchor at density
        // 2 gives -230 + 100 = -130 px.
        popupWindow?.showAsDropDown(
            view,
            -ViewExtKt.dpToPxInt(115f) + view.width / 2,
            0,
            Gravity.BOTTOM
        )
        bubbleShown = true
        view.postDelayed(
            {
                // An outside touch may already have dismissed the popup within the three seconds.
                if (popupWindow?.isShowing == true) {
                    popupWindow?.dismiss()
                }
            },
            3000L
        )
    }

    private fun showUnpassedDialog() {
        cameraDialog = CommomDialog(context, object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                Logger.d("切换到目录")
                // The confirm flag is ignored, so any button press moves the pager to page 1.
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


}
