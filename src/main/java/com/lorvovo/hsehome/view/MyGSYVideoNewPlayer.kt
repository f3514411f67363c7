/*
 * A course video player built on StandardGSYVideoPlayer that adds a picker for the source variant,
 * a playback speed picker, a switch that can block seeking, and its own start-button visuals.
 * setCourseCourse fills the variant lists and restores the variant saved for the course id,
 * falling back to the first entry. It then sets up the chosen URL and seeks to the given second.
 * Picking another variant in the popup updates mCurSwitchType, pauses, asks MyGSYViewListener to
 * reload and saves the choice. While mIncomplete is false, drag gestures on the surface and seek
 * bar are ignored, and starting a seek-bar drag pauses playback instead.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import video.speed.popup.VideoSpeedPopup

import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.CourseSharpness
import com.lorvovo.hsehome.db.CourseSharpnessDao
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SourceFile
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.pop.PopVideoSwitchDefinition

import moe.codeest.enviews.ENDownloadView
import moe.codeest.enviews.ENPlayView

class MyGSYVideoNewPlayer : StandardGSYVideoPlayer {

    /**
     * Receives control show and hide callbacks and reload requests; while null, those callbacks
     * are skipped.
     */
    internal var myJZControlViewListener: MyGSYViewListener? = null
    /**
     * Start position in milliseconds, set in setCourseCourse from a value given in seconds and
     * passed to setSeekOnStart.
     */
    private var mCurPlayLocation: Long = 0//对于多清晰度是指定以前人播放的位置
    private var mCurCacheWithPlayBool: Boolean = false
    var mRlSwitch: View? = null
    private var mSwitchDefinitionPop: PopVideoSwitchDefinition? = null
    //倍速插件
    private var mSwitchSpeedPop: VideoSpeedPopup? = null
    var switchVideoTypeDialog: SwitchVideoTypeDialog? = null
    /**
     * Display labels of the variants, index-aligned with mVideoSwitchTypeData; both lists are
     * cleared and refilled together in setCourseCourse, so a popup position indexes both.
     */
    private val mVideoSwitchData = ArrayList<String>()
    internal val mVideoSwitchTypeData = ArrayList<String>()
    /**
     * Speed labels in the order the speed popup lists them; the select listener maps a label back
     * to a rate by comparing text, not by position.
     */
    private var mSpeedData: ArrayList<String> =  arrayListOf<String>(context.getString(R.string.video_speed_2),
                                                                context.getString(R.string.video_speed_1_5),
                                                                context.getString(R.string.video_speed_1_25),
                                                                context.getString(R.string.video_speed_1))

    private var mCurPlayUrl: String = ""
    private var mCurPlayTitle: String = ""//播放的标题
    /**
     * Matched against each SourceFile.cfVariantIndex; it is restored from the database, defaulted
     * to the first variant, or replaced by a popup pick, and it survives calls to setCourseCourse.
     */
    internal var mCurSwitchType: String = ""//当前播放课程是哪种多清晰度切换，记录着一直切换的状态
    /**
     * True allows seeking and drag gestures; setCourseCourse overwrites it from isIncomplete.
     */
    private var mIncomplete = true
    /**
     * Zero means the chosen variant is never written to CourseSharpnessDao.
     */
    internal var mMlcId : Int = 0//课程的标识id

    /**
     * Handles a pick in the variant popup by switching the type and asking the listener to reload,
     * and skips the work when nothing would change.
     */
    private val mPopSwitchListener: PopVideoSwitchDefinition.OnPopItemClickListener = object: PopVideoSwitchDefinition.OnPopItemClickListener{
        override fun onItemClick(position: Int) {
            // The emptiness check runs before indexing, and picking the type already playing does
            // nothing. Example: types ["a","b"], current "a", position 1 selects "b".
            if (myJZControlViewListener != null && !mVideoSwitchTypeData.isEmpty() && mCurSwitchType != mVideoSwitchTypeData[position]) {
                mCurSwitchType = mVideoSwitchTypeData[position]
                // Pauses before the reload so the old source stops before the listener loads the
                // new one.
                onVideoPause()//先暂停当前播放

                // The new URL is not applied here; the listener is expected to reload with
                // mCurSwitchType already updated, and true marks a source change.
                myJZControlViewListener!!.reloadCurrentVideo(true)
                //保存于数据库
                if(mMlcId!=0){
                    CourseSharpnessDao.save(CourseSharpness(mMlcId,mCurSwitchType))
                    Logger.d("保存mlc_id对应清晰度:${mCurSwitchType}")
                }
            }

        }
    }

    /**
     * 倍速选择之后更新显示的倍速并设置播放速度
     */
    private val mPopSwitchSpeedListener = object : VideoSpeedPopup.OnSpeedSelectListener{

        // Each rate label also becomes the button text, but 1x shows the generic video_speed label
        // instead; showSwitchSpeedDialog maps that generic text back to the 1x label as the
        // current selection.
        override fun onItemClick(position: Int) {
            var speedText = mSpeedData!![position]
            if(context.getString(R.string.video_speed_2).equals(speedText)){
                findViewById<TextView>(R.id.tvSwitchSpeed).setText(mSpeedData!![position])
                setSpeed(2f)
            }else if(context.getString(R.string.video_speed_1_5).equals(speedText)){
                findViewById<TextView>(R.id.tvSwitchSpeed).setText(mSpeedData!![position])
                setSpeed(1.5f)
            }else if(context.getString(R.string.video_speed_1_25).equals(speedText)){
                findViewById<TextView>(R.id.tvSwitchSpeed).setText(mSpeedData!![position])
                setSpeed(1.25f)
            }else if(context.getString(R.string.video_speed_1).equals(speedText)){
                findViewById<TextView>(R.id.tvSwitchSpeed).setText(context?.getString(R.string.video_speed))
                setSpeed(1f)
            }

        }
    }

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)



    /**
     * Closes only the variant popup; the speed popup is left to close by itself.
     */
    private fun dismissSwitchDialog() {
        if (mSwitchDefinitionPop != null && mSwitchDefinitionPop!!.isShowing) {
            mSwitchDefinitionPop!!.dismiss()
        }
    }

    /**
     * Does nothing when no variants are loaded, and builds a fresh popup each time, passing the
     * label on the switchSize button as the selected entry.
     */
    private fun showSwitchDialog() {
        if (mVideoSwitchData.isEmpty()) return
        mSwitchDefinitionPop = PopVideoSwitchDefinition(context, mVideoSwitchData, mPopSwitchListener,findViewById<TextView>(R.id.switchSize).text.toString())
        mSwitchDefinitionPop!!.showPopupWindow(findViewById<TextView>(R.id.switchSize))
    }

    /**
     * 显示切换速率的选择
     */
    private fun showSwitchSpeedDialog() {
        // Current selection: the 1x label when the button shows the generic speed text, otherwise
        // the button text itself; an empty string is used if the context lookup yields null.
        mSwitchSpeedPop = VideoSpeedPopup(context, mSpeedData!!,mPopSwitchSpeedListener,if (findViewById<TextView>(R.id.tvSwitchSpeed).text==context?.getString(R.string.video_speed)) context?.getString(R.string.video_speed_1) ?: "" else findViewById<TextView>(R.id.tvSwitchSpeed).text.toString())
        mSwitchSpeedPop?.setPopupGravity(Gravity.TOP)
        mSwitchSpeedPop?.showPopupWindow(findViewById<TextView>(R.id.tvSwitchSpeed))
    }


    /**
     * Called with no argument it hides the top container.
     */
    fun showTopContainer(isShow: Boolean = false) {
        if (isShow) {
            setViewShowState(mTopContainer, View.VISIBLE)
        } else {
            setViewShowState(mTopContainer, View.GONE)
        }
    }
    

    /**
     * In every changeUiTo* state the top container is only forced visible in landscape; in
     * portrait it keeps whatever state it had, which setCourseCourse sets to GONE.
     */
    override fun changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow")
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        // The lock icon appears only in fullscreen with locking enabled.
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
    }

    override fun changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal")
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)

        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)
        updateStartImage()
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
    }

    /**
     * When the screen is locked, only the lock icon is shown and every other widget keeps its
     * current visibility.
     */
    override fun changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow")
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE)
            return
        }
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        // The thumbnail is hidden on pause so the paused frame stays visible, with
        // updatePauseCover refreshing the cover.
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)

        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
        updatePauseCover()
    }

    /**
     * While buffering, the start button is hidden and the loading view shown; the lock icon is
     * always hidden in this state.
     */
    override fun changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow")
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)

        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)

        if (mLoadingProgressBar is ENDownloadView) {
            // The loading animation starts only from its initial state, so repeated buffering
            // callbacks do not restart it.
            if ((mLoadingProgressBar as ENDownloadView).currentState==ENDownloadView.STATE_PRE) {
                (mLoadingProgressBar as ENDownloadView).start()
            }
        }
    }

    /**
     * Mirrors the pause layout, but the thumbnail stays hidden and the pause cover is not
     * refreshed.
     */
    override fun changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow")
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE)
            return
        }
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)

        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)

        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
    }

    /**
     * Same widget layout as buffering; the preparing and buffering states look identical.
     */
    override fun changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow")
        if (isLandscape()) setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)

        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)

        if (mLoadingProgressBar is ENDownloadView) {
            if ((mLoadingProgressBar as ENDownloadView).currentState==ENDownloadView.STATE_PRE) {
                (mLoadingProgressBar as ENDownloadView).start()
            }
        }
    }

    /**
     * After the base class hides its widgets, this also closes the variant popup and tells the
     * listener to hide its own controls.
     */
    override fun hideAllWidget() {
        super.hideAllWidget()
        Logger.d("hideAllWidget")
        dismissSwitchDialog()
        if (myJZControlViewListener != null)
            myJZControlViewListener!!.dismissControlView()
    }

    /**
     * Wires the two picker buttons from the custom layout; the enlarge and shrink icons set here
     * are set again in setCourseCourse.
     */
    override fun init(context: Context) {
        super.init(context)
        setEnlargeImageRes(R.drawable.icon_video_tobig)
        setShrinkImageRes(R.drawable.icon_video_tosmall)
        findViewById<TextView>(R.id.switchSize).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //选择多清晰播放
                showSwitchDialog()
            }
        })
        //选择多倍速播放
        findViewById<TextView>(R.id.tvSwitchSpeed).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSwitchSpeedDialog()
            }

        })
    }

    /**
     * The custom layout must contain switchSize, tvSwitchSpeed, total, current, totalFake and
     * progress, since findViewById results are used without null checks.
     */
    override fun getLayoutId(): Int {
        return R.layout.my_gsy_layout_standard//自定义布局
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
        Logger.d("MyGSYVideoPlayer onError --- what:$what")
        // Posts event code 4020 after the base error handling, so subscribers on the app EventBus
        // can react to playback errors.
        EventBus.post(4020)
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        Logger.d("onClickUiToggle")
        if (myJZControlViewListener != null)
            // Runs after the base toggle, so the listener's controls appear on every tap toggle,
            // even when the base class hid its own.
            myJZControlViewListener!!.showControlView()
    }

    //自定义进度对话框布局
    override fun getProgressDialogLayoutId(): Int {
        return R.layout.my_gsy_video_progress_dialog
    }

    /**
     * Callbacks the host gives the player: show or hide extra controls in step with the player's,
     * and reload the current video, with true meaning the source variant changed.
     */
    interface MyGSYViewListener {
        fun showControlView()
        fun dismissControlView()
        fun reloadCurrentVideo(sourceChange: Boolean)
    }

    /**
     * Replaces the base touch handling so seeking gestures can be disabled while mIncomplete is
     * false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val id = v.id
        val x = event.x
        val y = event.y
        // In locked fullscreen every touch becomes a UI toggle and restarts the hide timer, and
        // the event is consumed.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle(event)
            startDismissControlViewTimer()
            return true
        }
        // Returning false lets the fullscreen button's own click handling run.
        if (id == R.id.fullscreen) {
            return false
        }
        if (id == R.id.surface_container) {
            when (event.action) {
                // Down and up are always processed, so taps still toggle controls when seeking is
                // blocked; only moves are filtered.
                MotionEvent.ACTION_DOWN -> touchSurfaceDown(x, y)
                MotionEvent.ACTION_MOVE -> {
                    if (mIncomplete) {
                        val deltaX = x - mDownX
                        val deltaY = y - mDownY
                        var absDeltaX = Math.abs(deltaX)
                        val absDeltaY = Math.abs(deltaY)

                        // The gesture type (position, volume or brightness) is chosen only once
                        // per drag, before any of them is set.
                        if ((mIfCurrentIsFullscreen && mIsTouchWigetFull || mIsTouchWiget && !mIfCurrentIsFullscreen) && !mChangePosition && !mChangeVolume && !mBrightness) {
                            touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
                        }
                        touchSurfaceMove(deltaX, deltaY, y)
                    }
                }
                MotionEvent.ACTION_UP -> {

                    startDismissControlViewTimer()
                    touchSurfaceUp()

                    startProgressTimer()
                    // When both mHideKey and mShowVKey are set, the event is consumed here and the
                    // gesture detector never sees it.
                    if (mHideKey && mShowVKey) {
                        return true
                    }
                }
                else -> {
                }
            }

            gestureDetector.onTouchEvent(event)
        } else if (id == R.id.progress) {
            // Seek-bar touches are acted on only while mIncomplete; otherwise the method returns
            // false and the SeekBar gets the event, where onStartTrackingTouch pauses playback.
            if (mIncomplete)  when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    cancelDismissControlViewTimer()
                    cancelProgressTimer()
                    // Walks every ancestor so scrolling parents cannot take over the drag.
                    var parent: ViewParent? = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = parent.parent
                    }
                }
                MotionEvent.ACTION_UP -> {
                    startDismissControlViewTimer()
                    startProgressTimer()
                    var parent: ViewParent? = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        parent = parent.parent
                    }
                    // Resets brightness to unset (-1) so the next brightness gesture reads the
                    // current value again.
                    mBrightnessData = -1f
                }
                MotionEvent.ACTION_MOVE -> {
                    cancelProgressTimer()
                    var parent: ViewParent? = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = parent.parent
                    }
                }
            }
        }
        return false
    }

    /*
     * mMlcId:课程的唯一id
     * mlcId == 0的情况下是无法保存清晰度的
     * */
    fun setCourseCourse(data: List<SourceFile>, location: Int, isIncomplete: Boolean, mlcId: Int, title: String, isShowSwitchSpped:Boolean,notRealDurationStr:String? = null){
        mMlcId = mlcId
        // A saved variant for this course id overrides any type left from an earlier call.
        CourseSharpnessDao.queryByCourseId(mlcId)?.apply {
            mCurSwitchType =  sharpness
            Logger.d("读到mlc_id对应清晰度:${mCurSwitchType}")
        }
        setEnlargeImageRes(R.drawable.icon_video_tobig)
        setShrinkImageRes(R.drawable.icon_video_tosmall)
        var sourceFile: SourceFile? = null//选择的哪种清晰度，用于获取播放位置
        mVideoSwitchData.clear()
        mVideoSwitchTypeData.clear()
        // If several sources share the current cfVariantIndex, the last one wins and its label
        // goes on the button.
        for (source in data) {
            mVideoSwitchData.add(source.cfVariantLabel)
            mVideoSwitchTypeData.add(source.cfVariantIndex)
            if (!mCurSwitchType.isEmpty() && source.cfVariantIndex == mCurSwitchType) {
                findViewById<TextView>(R.id.switchSize).text  = source.cfVariantLabel
                sourceFile = source
            }
        }
        //没有记录的清晰度时默认第一个
        if (sourceFile == null) {
            sourceFile = data[0]
            mCurSwitchType = sourceFile.cfVariantIndex
            findViewById<TextView>(R.id.switchSize).text  = sourceFile.cfVariantLabel
        }

        //多清晰度
        if (sourceFile.cfVariantQueryUrl.isEmpty()) {
            ToastUtils.showShortRes(R.string.video_url_is_empty)
            return
        }
        mCurPlayUrl = sourceFile.cfVariantQueryUrl
        mCurCacheWithPlayBool = false
        mCurPlayTitle = title
        // Seconds to milliseconds, e.g. location 90 gives 90000.
        mCurPlayLocation = location * 1000L

        setUp(mCurPlayUrl, false, title)
        //跳转上次进度
        setSeekOnStart(mCurPlayLocation)
        Logger.d("seek to $location")
        mIncomplete = isIncomplete//是否完成课件学习
        //多倍速
        findViewById<TextView>(R.id.tvSwitchSpeed).visibility = if (isShowSwitchSpped.not()) View.GONE else View.VISIBLE
        // Hidden here; the changeUiTo* overrides show it again only in landscape.
        this.mTopContainer.visibility = View.GONE//横屏才显示
        // A given duration string replaces the real current and total labels with one fixed label.
        if (notRealDurationStr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.current).visibility = View.VISIBLE
            findViewById<TextView>(R.id.totalFake).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.total).visibility = View.GONE
            findViewById<TextView>(R.id.current).visibility = View.GONE
            findViewById<TextView>(R.id.totalFake).visibility = View.VISIBLE
            // Seconds formatted as mm:ss: "125" gives min 2, second 5, shown as "02:05"; 6000
            // gives "100:00", so minutes may exceed two digits.
            var duration = notRealDurationStr!!.toLong()
            var min = duration / 60
            var second = duration % 60
            var minStr = if (min < 10) "0${min}" else "${min}"
            var secondStr = if (second < 10) "0${second}" else "${second}"
            findViewById<TextView>(R.id.totalFake).setText("${minStr}:${secondStr}")

        }
        (findViewById<SeekBar>(R.id.progress)).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (mIncomplete)
                    showDragProgressTextOnSeekBar(fromUser, progress)
            }

            // With seeking blocked, a drag start shows a toast and pauses; no seek is made when
            // the drag ends.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (mIncomplete)
                    mHadSeekTouch = true
                else {
                    showToast("第一次本课件将学习不能快进")
                    onVideoPause()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mIncomplete) {
                    // Notifies the all-callback with the fullscreen or normal variant, matching
                    // the base behaviour, before seeking.
                    if (mVideoAllCallBack != null && isCurrentMediaListener) {
                        if (isIfCurrentIsFullscreen) {
                            Debuger.printfLog("onClickSeekbarFullscreen")
                            mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this@MyGSYVideoNewPlayer)
                        } else {
                            Debuger.printfLog("onClickSeekbar")
                            mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this@MyGSYVideoNewPlayer)
                        }
                    }
                    // Seeks only after playback has actually begun; before that, a drag only moves
                    // the bar.
                    if (gsyVideoManager != null && mHadPlay) {
                        try {
                            // Progress is treated as a percent of the duration, e.g. progress 50
                            // with duration 200000 ms seeks to 100000 ms.
                            val time = seekBar.progress * duration / 100
                            gsyVideoManager.seekTo(time)
                        } catch (e: Exception) {
                            Debuger.printfWarning(e.toString())
                        }

                    }
                    // Cleared only on the allowed path, since mHadSeekTouch is set only when
                    // mIncomplete.
                    mHadSeekTouch = false
                }
            }

        })
    }

    fun setMyGSYControlViewListener(listener: MyGSYViewListener?) {
        myJZControlViewListener = listener
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // On auto-complete the variant popup closes, so no variant can be picked for a finished
        // video.
        if (state == CURRENT_STATE_AUTO_COMPLETE){
            dismissSwitchDialog()
        }
    }

    /**
     * Updates the start button for three widget kinds; other view types are left unchanged.
     */
    override fun updateStartImage() {
        if (mStartButton is ENPlayView) {
            val  view = mStartButton as ENPlayView
            // Sets the play/pause animation duration to 500 ms on every update; error and all
            // non-playing states show the pause form.
            view.setDuration(500)
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                view.play()
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                view.pause()
            } else {
                view.pause()
            }
        } else if(mStartButton is ImageView){
            val view = mStartButton as ImageView
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                view.setImageResource(R.drawable.icon_pause_study)
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                // The error icon replaces the play icon only in the error state; every other
                // non-playing state shows the continue icon.
                view.setImageResource(R.drawable.video_click_error_selector)
            } else {
                view.setImageResource(R.drawable.icon_continue_study)
            }
        } else if (mStartButton is SuperTextView) {
            val view = mStartButton as SuperTextView
            // Text buttons read "pause study" while playing and "continue study" otherwise, and
            // keep their text on error.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                view.setText("点击暂停学习")
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                //出错时保留原有文字
            } else {
                view.setText("点击继续学习")
            }
        }

    }
}
