// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) GSYVideoView: the play state of one player view and its
// link to the shared GSYVideoManager engine (which calls onPrepared/onAutoCompletion/onError/onInfo/onCompletion on it).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected String mOriginUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected long mSeekOnStart = -1;
    protected float mSpeed = 1f;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    /**
     * Stored only: this stub never calls the callback, while the library reports events such as
     * prepared, auto-completion and play errors to it.
     */
    protected VideoAllCallBack mVideoAllCallBack;
    protected Context mContext;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    protected abstract void setStateAndUi(int state);

    /** Shows the engine's picture in this view (when its surface is ready). */
    protected abstract void addTextureView();

    /** Closes the fullscreen copy of this player and hands playing back to the small one. */
    public abstract void clearFullscreenLayout();

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        // The flag is kept but never handed on to the engine's prepare call, so nothing here plays
        // through a cache, unlike the library, where cacheWithPlay turns on playing through its
        // cache.
        mCache = cacheWithPlay;
        mTitle = title;
        mHadPlay = false;
        if (isCurrentMediaListener()) GSYVideoManager.releaseAllVideos();
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Makes this view the one the engine plays for and starts loading its url. */
    protected void startPrepare() {
        if (TextUtils.isEmpty(mOriginUrl)) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        GSYVideoView previous = manager.listener();
        if (previous != null && previous != this) previous.onCompletion();
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        // Unlike the library's prepare path, this stub asks for no audio focus and does not keep
        // the screen on while the video loads.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        addTextureView();
        manager.prepare(mOriginUrl, mSpeed);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        GSYVideoManager manager = getGSYVideoManager();
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mSpeed != 1f) manager.setSpeed(mSpeed);
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** The engine was taken by another player or released: back to the normal state. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener() && isInPlayingState()) getGSYVideoManager().setSpeed(speed);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }
}
