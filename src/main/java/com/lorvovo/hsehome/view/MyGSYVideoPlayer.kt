/*
 * A video player view built on StandardGSYVideoPlayer that adds a quality picker, a playback-speed
 * picker, a quality choice saved per course, and a mode that blocks seeking. setCourseCourse is
 * the entry point: it fills the parallel label and index lists from the source files, picks the
 * saved or first variant, sets up the URL and start position, and sets the time labels. Picking a
 * new quality pauses playback, saves the choice through CourseSharpnessDao and asks the attached
 * MyGSYViewListener to reload, so nothing reloads until that listener is set. Showing and hiding
 * the controls is also forwarded to the same listener.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.CourseSharpness
import com.lorvovo.hsehome.db.CourseSharpnessDao
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SourceFile
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.pop.PopVideoSwitchDefinition
import kotlinx.android.synthetic.main.my_gsy_layout_standard.view.*
import moe.codeest.enviews.ENPlayView
import video.speed.popup.VideoSpeedPopup

class MyGSYVideoPlayer : StandardGSYVideoPlayer {
    private var mCurPlayLocation: Long = 0L
    private var mCurPlayUrl: String = ""
    private var mCurPlayTitle: String = ""
    private var mCurCacheWithPlayBool: Boolean = false
    /**
     * Labels shown in the quality popup; mVideoSwitchTypeData holds the variant index at the same
     * position, so a popup position picks from both lists.
     */
    private val mVideoSwitchData: MutableList<String> = mutableListOf()
    private var mSwitchDefinitionPop: PopVideoSwitchDefinition? = null
    private var mSwitchSpeedPop: VideoSpeedPopup? = null
    var switchVideoTypeDialog: SwitchVideoTypeDialog? = null
    var mRlSwitch: View? = null
    /**
     * Zero means no course id is known, and a quality choice is then kept only in memory, not
     * saved.
     */
    private var mMlcId: Int = 0
    private val mVideoSwitchTypeData: MutableList<String> = mutableListOf()
    /**
     * Variant index now in use; empty means nothing was saved, so setCourseCourse falls back to
     * the first source file.
     */
    private var mCurSwitchType: String = ""
    private var myJZControlViewListener: MyGSYViewListener? = null
    /**
     * Popup positions map to these entries, and mPopSwitchSpeedListener finds the rate by
     * comparing an entry's text with each label.
     */
    private var mSpeedData: ArrayList<String> = arrayListOf(context.getString(R.string.video_speed_2), context.getString(R.string.video_speed_1_5), context.getString(R.string.video_speed_1_25), context.getString(R.string.video_speed_1))


    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Starts true, so until setCourseCourse clears it, surface drags and seek-bar touches are
     * skipped.
     */
    private var mIncomplete: Boolean = true


    private val mPopSwitchListener = object : PopVideoSwitchDefinition.OnPopItemClickListener {
        override fun onItemClick(position: Int) {
            if (myJZControlViewListener != null && mVideoSwitchTypeData.isNotEmpty()) {
                // Picking the quality already in use does nothing, so no pause and no reload
                // happen.
                if (mCurSwitchType != mVideoSwitchTypeData[position]) {
                    mCurSwitchType = mVideoSwitchTypeData[position]
                    onVideoPause()
                    // The new mCurSwitchType stays in this view, and setCourseCourse reads it
                    // back, or reads the saved row when mMlcId is set, on its next call.
                    myJZControlViewListener!!.reloadCurrentVideo(true)
                    if (mMlcId != 0) {
                        CourseSharpnessDao.save(CourseSharpness(mMlcId, mCurSwitchType))
                        Logger.d("保存mlc_id对应清晰度:" + mCurSwitchType)
                    }
                }
            }
        }

    }

    override fun init(context: Context) {
        super.init(context)
        // The same images are set again in setCourseCourse for each new course.
        setEnlargeImageRes(R.drawable.icon_video_tobig)
        setShrinkImageRes(R.drawable.icon_video_tosmall)
        switchSize.setOnClickListener {
            showSwitchDialog()
        }
        tvSwitchSpeed.setOnClickListener {
            showSwitchSpeedDialog()
        }
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
        Logger.d("MyGSYVideoPlayer onError --- what:" + what)
        // Posts event code 4020 only after the base class has handled the error.
        EventBus.post(4020)
    }

    override fun getProgressDialogLayoutId(): Int {
        return R.layout.my_gsy_video_progress_dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.my_gsy_layout_standard
    }

    private val mPopSwitchSpeedListener = object : VideoSpeedPopup.OnSpeedSelectListener {
        override fun onItemClick(position: Int) {
            when {
                // Matches on label text, not position, so the four labels must be distinct for
                // each to reach its own rate.
                mSpeedData[position] == context.getString(R.string.video_speed_2) -> {
                    tvSwitchSpeed.text = mSpeedData[position]
                    setSpeed(2f)
                }
                mSpeedData[position] == context.getString(R.string.video_speed_1_5) -> {
                    tvSwitchSpeed.text = mSpeedData[position]
                    setSpeed(1.5f)
                }
                mSpeedData[position] == context.getString(R.string.video_speed_1_25) -> {
                    tvSwitchSpeed.text = mSpeedData[position]
                    setSpeed(1.25f)
                }
                mSpeedData[position] == context.getString(R.string.video_speed_1) -> {
                    // At 1x the button shows the plain speed label, not the 1x label;
                    // showSwitchSpeedDialog maps it back when marking the selection.
                    tvSwitchSpeed.text = context?.getString(R.string.video_speed)
                    setSpeed(1f)
                }
            }
        }
    }


    private fun dismissSwitchDialog() {
        if (mSwitchDefinitionPop != null) {
            if (mSwitchDefinitionPop!!.isShowing) {
                mSwitchDefinitionPop!!.dismiss()
            }
        }
    }

    private fun showSwitchDialog() {
        // Before setCourseCourse has filled the labels, tapping the quality button does nothing.
        if (mVideoSwitchData.isEmpty()) {
            return
        }
        // A new popup is built on each tap, with the label now shown on switchSize passed in to
        // mark the current choice.
        mSwitchDefinitionPop = PopVideoSwitchDefinition(context, mVideoSwitchData, mPopSwitchListener, switchSize.text.toString())
        mSwitchDefinitionPop!!.showPopupWindow(switchSize)
    }

    private fun showSwitchSpeedDialog() {
        // If the button shows the plain speed label, the 1x label is passed as the current choice;
        // otherwise the button text itself is passed.
        mSwitchSpeedPop = VideoSpeedPopup(context, mSpeedData, mPopSwitchSpeedListener, (if (tvSwitchSpeed.text == context?.getString(R.string.video_speed)) context?.getString(R.string.video_speed_1) else tvSwitchSpeed.text.toString()) ?: "")
        mSwitchSpeedPop?.setPopupGravity(Gravity.TOP)
        mSwitchSpeedPop?.showPopupWindow(tvSwitchSpeed)

    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        Logger.d("onClickUiToggle")
        myJZControlViewListener?.showControlView()
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        Logger.d("hideAllWidget")
        // Hiding the controls also closes the quality popup, so it cannot float over a bare video.
        dismissSwitchDialog()
        myJZControlViewListener?.dismissControlView()
    }


    fun setMyGSYControlViewListener(listener: MyGSYViewListener?) {
        myJZControlViewListener = listener
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        when (state) {
            // When playback completes, the quality popup is closed.
            CURRENT_STATE_AUTO_COMPLETE -> {
                dismissSwitchDialog()
            }
        }
    }

    override fun updateStartImage() {
        // The ENPlayView animates over 500 ms; error and every other non-playing state both show
        // the paused look.
        if (mStartButton is ENPlayView) {
            val enPlayView = mStartButton as ENPlayView
            enPlayView.setDuration(500)
            when {
                mCurrentState == CURRENT_STATE_PLAYING -> {
                    enPlayView.play()
                }
                mCurrentState == CURRENT_STATE_ERROR -> {
                    enPlayView.pause()
                }
                else -> {
                    enPlayView.pause()
                }
            }
        } else if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            when {
                mCurrentState == CURRENT_STATE_PLAYING -> {
                    imageView.setImageResource(R.drawable.icon_pause_study)
                }
                mCurrentState == CURRENT_STATE_ERROR -> {
                    imageView.setImageResource(R.drawable.video_click_error_selector)
                }
                else -> {
                    imageView.setImageResource(R.drawable.icon_continue_study)
                }
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val id = v.id
        val x = event.x
        val y = event.y
        // In locked fullscreen, any touch only toggles the controls and is consumed, so no seeking
        // or gesture runs.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle(event)
            startDismissControlViewTimer()
            return true
        }
        when (id) {
            R.id.surface_container -> {

                // While seeking is blocked, drag handling is skipped, but the event still reaches
                // gestureDetector below, so taps keep working.
                if (mIncomplete) {

                } else {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchSurfaceDown(x, y)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val deltaX = x - mDownX
                            val deltaY = y - mDownY
                            val absDeltaX = Math.abs(deltaX)
                            val absDeltaY = Math.abs(deltaY)

                            // Surface gestures are allowed only if enabled for the current mode,
                            // fullscreen or inline.
                            val changeTemp = (mIfCurrentIsFullscreen && mIsTouchWigetFull
                                    || !mIfCurrentIsFullscreen && mIsTouchWiget)

                            if (changeTemp) {
                                // The gesture type is decided once per drag: after position,
                                // volume or brightness is chosen, this step is skipped.
                                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
                                }
                            }

                            touchSurfaceMove(deltaX, deltaY, y)
                        }
                        MotionEvent.ACTION_UP -> {
                            startDismissControlViewTimer()
                            touchSurfaceUp()
                            startProgressTimer()

                            // This return skips gestureDetector for this UP event.
                            if (mHideKey && mShowVKey) {
                                return true
                            }
                        }
                    }
                }
                gestureDetector.onTouchEvent(event)
            }
            R.id.fullscreen -> {
                // Returning false leaves the fullscreen button to its own click handling.
                return false
            }
            R.id.progress -> {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (mIncomplete) {

                        } else {
                            cancelDismissControlViewTimer()
                            cancelProgressTimer()

                            // Each ancestor is told not to intercept, so a scrolling parent cannot
                            // take over a drag on the seek bar; this is undone on UP.
                            var vpdown: ViewParent? = parent
                            while (vpdown != null) {
                                vpdown.requestDisallowInterceptTouchEvent(true)
                                vpdown = vpdown.parent
                            }
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (mIncomplete) {

                        } else {
                            cancelProgressTimer()
                            var vpdragging: ViewParent? = parent
                            while (vpdragging != null) {
                                vpdragging.requestDisallowInterceptTouchEvent(true)
                                vpdragging = vpdragging.parent
                            }
                        }

                    }
                    MotionEvent.ACTION_UP -> {
                        if (mIncomplete) {

                        } else {
                            startDismissControlViewTimer()
                            startProgressTimer()
                            var vpup: ViewParent? = parent
                            while (vpup != null) {
                                vpup.requestDisallowInterceptTouchEvent(false)
                                vpup = vpup.parent
                            }
                            // Resets the stored brightness value so the next brightness gesture
                            // starts fresh.
                            mBrightnessData = -1f
                        }


                    }
                }
            }
        }
        return false
    }

    /**
     * Location is in seconds and data must hold at least one entry, since the fallback reads
     * data[0]; notRealDurationStr, if given, must be whole seconds written in digits.
     */
    fun setCourseCourse(data: List<SourceFile>, location: Int, isIncomplete: Boolean, mlcId: Int, title: String, isShowSwitchSpped: Boolean, notRealDurationStr: String? = null) {
        mMlcId = mlcId
        // A saved row replaces the quality in memory; without one, the previous mCurSwitchType is
        // kept.
        val courseSharpness = CourseSharpnessDao.queryByCourseId(mlcId)
        if (courseSharpness != null) {
            mCurSwitchType = courseSharpness.sharpness
            Logger.d("读到mlc_id对应清晰度:" + mCurSwitchType)
        }
        setEnlargeImageRes(R.drawable.icon_video_tobig)
        setShrinkImageRes(R.drawable.icon_video_tosmall)
        var selectSourceFile: SourceFile? = null
        var isCurSwitchTypeFirstTypeBool = false
        mVideoSwitchData.clear()
        mVideoSwitchTypeData.clear()
        // For example, with no saved quality, nothing matches and the first entry is used; with
        // saved index "2", the entry whose cfVariantIndex is "2" is chosen and its label shown.
        data.forEach {
            mVideoSwitchData.add(it.cfVariantLabel)
            mVideoSwitchTypeData.add(it.cfVariantIndex)
            isCurSwitchTypeFirstTypeBool = mCurSwitchType.isEmpty()
            if (!isCurSwitchTypeFirstTypeBool && it.cfVariantIndex == mCurSwitchType) {
                selectSourceFile = it
                switchSize.text = it.cfVariantLabel
            }
        }
        // If no saved or current index matches any entry, the first source file becomes the
        // current quality.
        if (selectSourceFile == null) {
            selectSourceFile = data[0]
            mCurSwitchType = data[0].cfVariantIndex
            switchSize.text = data[0].cfVariantLabel
        }
        val playUrl = selectSourceFile?.cfVariantQueryUrl ?: ""
        // With an empty URL the method stops here, so seek blocking, the speed button and the time
        // labels keep their earlier state.
        if (playUrl.isEmpty()) {
            ToastUtils.showShortRes(R.string.video_url_is_empty)
            return
        }
        mCurPlayUrl = playUrl
        mCurCacheWithPlayBool = false
        mCurPlayTitle = title
        // Converts seconds to the milliseconds setSeekOnStart uses, for example 90 becomes 90000.
        mCurPlayLocation = location.toLong() * 1000
        setUp(mCurPlayUrl, mCurCacheWithPlayBool, mCurPlayTitle)
        setSeekOnStart(mCurPlayLocation)
        Logger.d("seek to " + location)
        mIncomplete = isIncomplete
        // In blocked mode the seek bar is disabled as well as having its touches skipped.
        mProgressBar.isEnabled = !mIncomplete

        tvSwitchSpeed.visibility = if (isShowSwitchSpped) View.VISIBLE else View.GONE
        // Without a given length, the real current and total times are shown; with one, both are
        // hidden and only the given length appears.
        if (notRealDurationStr == null || notRealDurationStr.isEmpty()) {
            total.visibility = View.VISIBLE
            current.visibility = View.VISIBLE
            totalFake.visibility = View.GONE
        } else {
            total.visibility = View.GONE
            current.visibility = View.GONE
            totalFake.visibility = View.VISIBLE
            //显示假长度
            val secondNotNeed = notRealDurationStr.toLong()
            val minuteNotNeed = secondNotNeed / 60
            val secondResidueNotNeed = secondNotNeed % 60
            // Minutes and seconds are each padded to two digits, for example 754 becomes "12:34"
            // and 65 becomes "01:05"; minutes are not capped, so 6000 becomes "100:00".
            totalFake.text = (if (minuteNotNeed < 10) "0" + minuteNotNeed else minuteNotNeed.toString()) + ":" + (if (secondResidueNotNeed < 10) "0" + secondResidueNotNeed else secondResidueNotNeed.toString())
        }
    }


    /**
     * Callbacks from the player to its host: show and hide track the player's own controls, and
     * reloadCurrentVideo(true) is sent after a quality change.
     */
    interface MyGSYViewListener {
        fun showControlView()
        fun dismissControlView()
        fun reloadCurrentVideo(sourceChange: Boolean)
    }
}
