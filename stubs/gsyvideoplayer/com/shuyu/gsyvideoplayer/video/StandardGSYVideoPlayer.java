// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) StandardGSYVideoPlayer: the player view with its controls
// (start button, seek bar, times, top/bottom bars, lock, fullscreen), the touch gestures (seek, volume, brightness), the timers
// that hide the controls and move the progress, fullscreen over the activity's content, and frame capture.
// Views are looked up by the library's id names (start, surface_container, progress, ...) in the layout of getLayoutId().
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.io.FileOutputStream;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class StandardGSYVideoPlayer extends GSYVideoView implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    private static final int THRESHOLD = 80;

    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextureView mTextureView;
    protected GestureDetector gestureDetector;

    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mHadSeekTouch;
    protected boolean mTouchingProgressBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mHideKey;
    protected boolean mShowVKey;
    protected boolean mIsTouchWiget;
    protected boolean mIsTouchWigetFull;
    protected boolean mShowFullAnimation;
    protected float mDownX;
    protected float mDownY;
    protected float mBrightnessData;
    protected int mDownPosition;
    protected int mDownVolume;
    protected int mSeekTimePosition;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected int mDismissControlTime;
    protected Dialog mProgressDialog;
    protected StandardGSYVideoPlayer mSmallPlayer;

    private Surface mSurface;
    private final Runnable dismissControlTask = this::onDismissControlTime;
    private final Runnable progressTask = this::onProgressTime;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    public int getProgressDialogLayoutId() {
        return getResources().getIdentifier("video_progress_dialog", "layout", getContext().getPackageName());
    }

    private <T extends View> T view(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mIsTouchWiget = true;
        mIsTouchWigetFull = true;
        mBrightnessData = -1f;
        mDismissControlTime = 2500;
        mStartButton = view("start");
        mTitleTextView = view("title");
        mBackButton = view("back");
        mFullscreenButton = view("fullscreen");
        mProgressBar = view("progress");
        mCurrentTimeTextView = view("current");
        mTotalTimeTextView = view("total");
        mBottomContainer = view("layout_bottom");
        mTopContainer = view("layout_top");
        mTextureViewContainer = view("surface_container");
        mThumbImageViewLayout = view("thumb");
        mBottomProgressBar = view("bottom_progressbar");
        mLoadingProgressBar = view("loading");
        mLockScreen = view("lock_screen");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
            mFullscreenButton.setOnTouchListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
            mProgressBar.setOnTouchListener(this);
            mProgressBar.setMax(100);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
        }
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
        if (mLockScreen != null) mLockScreen.setOnClickListener(v -> {
            mLockCurScreen = !mLockCurScreen;
            if (mLockCurScreen) hideAllWidget();
            setViewShowState(mLockScreen, View.VISIBLE);
        });
        if (mBackButton != null && mIfCurrentIsFullscreen) mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) clickStartIcon();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) onClickUiToggle(e);
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    // ---- state and controls ----

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                if (mProgressBar != null) mProgressBar.setProgress(100);
                if (mBottomProgressBar != null) mBottomProgressBar.setProgress(100);
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private int lockVisibility() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? View.VISIBLE : View.GONE;
    }

    private void showBars(int start, int loading, int thumb) {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        setViewShowState(mLockScreen, loading == View.VISIBLE ? View.GONE : lockVisibility());   // no lock while loading
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView loadingView = (ENDownloadView) mLoadingProgressBar;
            if (loading == View.VISIBLE) {
                if (loadingView.getCurrentState() == ENDownloadView.STATE_PRE) loadingView.start();
            } else {
                loadingView.reset();
            }
        }
        updateStartImage();
    }

    protected void changeUiToNormal() {
        showBars(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showBars(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE);
            return;
        }
        showBars(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE);
            return;
        }
        showBars(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updatePauseCover();
    }

    protected void changeUiToPlayingBufferingShow() {
        showBars(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showBars(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
    }

    protected void changeUiToError() {
        showBars(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, View.GONE);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView playView = (ENPlayView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) playView.play();
            else playView.pause();
        }
    }

    /** The texture keeps the paused frame on screen, so no separate cover image is needed. */
    protected void updatePauseCover() {
    }

    protected void onClickUiToggle(MotionEvent e) {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE);
            return;
        }
        if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
            hideAllWidget();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: changeUiToNormal(); break;
        }
        startDismissControlViewTimer();
    }

    /** Start, pause, resume or replay, as the state asks. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                if (isCurrentMediaListener()) onVideoResume();
                else startPrepare();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPrepare();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) clearFullscreenLayout();
            else startWindowFullscreen(getContext(), true, true);
        } else if (v == mThumbImageViewLayout && mCurrentState == CURRENT_STATE_NORMAL) {
            clickStartIcon();
        } else if (v == mTextureViewContainer) {
            startDismissControlViewTimer();
        }
    }

    // ---- timers ----

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(dismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
    }

    private void onDismissControlTime() {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
        }
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        postDelayed(progressTask, 300);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    private void onProgressTime() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            long duration = getDuration();
            int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
            if (!mTouchingProgressBar && !mHadSeekTouch && mProgressBar != null) mProgressBar.setProgress(progress);
            if (mBottomProgressBar != null) mBottomProgressBar.setProgress(progress);
            if (mCurrentTimeTextView != null && !mHadSeekTouch) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
            if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
            postDelayed(progressTask, 300);
        }
    }

    // ---- seek bar ----

    /** While the seek bar is dragged, the current-time text shows the time it points at. */
    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        if (fromUser && mCurrentTimeTextView != null) {
            long duration = getDuration();
            if (duration > 0) mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showDragProgressTextOnSeekBar(fromUser, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (isIfCurrentIsFullscreen()) mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            else mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
        }
        if (mHadPlay && isCurrentMediaListener()) {
            try {
                getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / 100);
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
        mHadSeekTouch = false;
    }

    // ---- touch gestures ----

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle(event);
            startDismissControlViewTimer();
            return true;
        }
        if (v == mFullscreenButton) return false;
        if (v == mTextureViewContainer) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchSurfaceDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mDownX, deltaY = y - mDownY;
                    if ((mIfCurrentIsFullscreen && mIsTouchWigetFull || !mIfCurrentIsFullscreen && mIsTouchWiget)
                            && !mChangePosition && !mChangeVolume && !mBrightness) {
                        touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                    }
                    touchSurfaceMove(deltaX, deltaY, y);
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    touchSurfaceUp();
                    startProgressTimer();
                    break;
            }
            gestureDetector.onTouchEvent(event);
        } else if (v == mProgressBar) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    cancelProgressTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    startProgressTimer();
                    mBrightnessData = -1f;
                    break;
            }
        }
        return false;
    }

    protected void touchSurfaceDown(float x, float y) {
        mTouchingProgressBar = true;
        mDownX = x;
        mDownY = y;
        mChangeVolume = false;
        mChangePosition = false;
        mShowVKey = false;
        mBrightness = false;
    }

    /** Picks the gesture once the finger has moved far enough: sideways seeks, up/down on the left half sets brightness, on the right half volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX < THRESHOLD && absDeltaY < THRESHOLD) return;
        cancelProgressTimer();
        if (absDeltaX >= THRESHOLD) {
            mChangePosition = mCurrentState != CURRENT_STATE_ERROR;
            mDownPosition = (int) getCurrentPositionWhenPlaying();
        } else if (mDownX < getWidth() * 0.5f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
            mDownVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // This stub scales gestures by this view's own width and height, while GSYVideoPlayer
        // scales them by the screen's width and height.
        int width = Math.max(getWidth(), 1), height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            long total = getDuration();
            mSeekTimePosition = (int) Math.max(0, Math.min(total, mDownPosition + deltaX * total / width));
            showProgressDialog(mSeekTimePosition, total);
        } else if (mChangeVolume) {
            AudioManager audio = audioManager();
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = (int) (mDownVolume - deltaY * max * 3 / height);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        } else if (mBrightness) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                if (mBrightnessData < 0) mBrightnessData = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, mBrightnessData - deltaY * 3 / height));
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    protected void touchSurfaceUp() {
        dismissProgressDialog();
        if (mChangePosition && isCurrentMediaListener() && isInPlayingState()) {
            getGSYVideoManager().seekTo(mSeekTimePosition);
            long duration = getDuration();
            if (mProgressBar != null && duration > 0) mProgressBar.setProgress((int) (mSeekTimePosition * 100L / duration));
        }
        mTouchingProgressBar = false;
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The seek dialog (layout getProgressDialogLayoutId(), texts tv_current and tv_duration). */
    protected void showProgressDialog(long seekTimePosition, long totalTime) {
        if (mProgressDialog == null) {
            View content = LayoutInflater.from(getContext()).inflate(getProgressDialogLayoutId(), null);
            mProgressDialog = new Dialog(getContext());
            mProgressDialog.setContentView(content);
            if (mProgressDialog.getWindow() != null) mProgressDialog.getWindow().setGravity(Gravity.CENTER);
        }
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
        int current = getResources().getIdentifier("tv_current", "id", getContext().getPackageName());
        int duration = getResources().getIdentifier("tv_duration", "id", getContext().getPackageName());
        TextView currentText = current == 0 ? null : mProgressDialog.findViewById(current);
        TextView durationText = duration == 0 ? null : mProgressDialog.findViewById(duration);
        if (currentText != null) currentText.setText(CommonUtil.stringForTime(seekTimePosition));
        if (durationText != null) durationText.setText(" / " + CommonUtil.stringForTime(totalTime));
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    // ---- picture ----

    @Override
    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (mSurface != null && isCurrentMediaListener()) getGSYVideoManager().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (isCurrentMediaListener()) getGSYVideoManager().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (isCurrentMediaListener()) getGSYVideoManager().setDisplay(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Saves the frame on screen to file (as PNG when high, else JPEG); the listener hears whether that worked. */
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener) {
        Bitmap bitmap = mTextureView != null && mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
        boolean saved = false;
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(high ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                Debuger.printfWarning("saveFrame: " + e);
            }
        }
        listener.result(saved, file);
    }

    // ---- fullscreen ----

    /** Shows a fullscreen copy of this player (same class) over the activity's content and lets it play on. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) content.removeView(old);
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        try {
            StandardGSYVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
            full.setId(GSYVideoManager.FULLSCREEN_ID);
            full.mSmallPlayer = this;
            full.mOriginUrl = mOriginUrl;
            full.mTitle = mTitle;
            full.mCache = mCache;
            full.mHadPlay = mHadPlay;
            full.mSpeed = mSpeed;
            full.mSeekOnStart = mSeekOnStart;
            full.mPlayTag = mPlayTag;
            full.mPlayPosition = mPlayPosition;
            full.mVideoAllCallBack = mVideoAllCallBack;
            full.mEnlargeImageRes = mEnlargeImageRes;
            full.mShrinkImageRes = mShrinkImageRes;
            full.mShowFullAnimation = mShowFullAnimation;
            full.mIsTouchWiget = mIsTouchWiget;
            full.mIsTouchWigetFull = mIsTouchWigetFull;
            full.mNeedLockFull = mNeedLockFull;
            if (full.mTitleTextView != null) full.mTitleTextView.setText(mTitle);
            if (full.mFullscreenButton != null && mShrinkImageRes != 0) full.mFullscreenButton.setImageResource(mShrinkImageRes);
            content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setLastListener(this);
                getGSYVideoManager().setListener(full);
                full.addTextureView();
            }
            full.setStateAndUi(mCurrentState);
            cancelProgressTimer();
            cancelDismissControlViewTimer();
            return full;
        } catch (ReflectiveOperationException e) {
            Debuger.printfWarning("startWindowFullscreen: " + e);
            return null;
        }
    }

    @Override
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) return;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        CommonUtil.showSupportActionBar(getContext(), true, true);
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        StandardGSYVideoPlayer small = mSmallPlayer;
        GSYVideoManager manager = getGSYVideoManager();
        if (small != null && manager.listener() == this) {
            manager.setListener(small);
            manager.setLastListener(null);
            small.mHadPlay = mHadPlay;
            small.addTextureView();
            small.setStateAndUi(mCurrentState);
        }
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        if (mTitleTextView != null) mTitleTextView.setText(title);
        return set;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (mFullscreenButton != null && !mIfCurrentIsFullscreen && enlargeImageRes != 0) mFullscreenButton.setImageResource(enlargeImageRes);
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mFullscreenButton != null && mIfCurrentIsFullscreen && shrinkImageRes != 0) mFullscreenButton.setImageResource(shrinkImageRes);
    }
}
