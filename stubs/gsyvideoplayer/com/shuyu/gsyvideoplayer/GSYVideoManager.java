// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) GSYVideoManager: the one playing engine shared by all
// players. It plays through the system android.media.MediaPlayer (one of the real library's engines) and reports to the player
// view that started it; the IJK options of setOptionModelList are kept, as the system player takes none.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    /** Id of the fullscreen player that startWindowFullscreen puts over the activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager videoManager;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private Surface surface;
    /**
     * Held as a plain reference, so the view stays reachable until it is replaced or cleared; the
     * library keeps listener and lastListener as weak references.
     */
    private GSYVideoView listener;
    private GSYVideoView lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    /** Leaves fullscreen if a fullscreen player is shown; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (full == null) return false;
        ((GSYVideoView) full).clearFullscreenLayout();
        return true;
    }

    public static boolean isFullState(Activity activity) {
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.findViewById(FULLSCREEN_ID) != null;
    }

    /** Stops whatever plays and returns its player to the normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYVideoView current = m.listener;
        m.listener = null;
        m.lastListener = null;
        m.releaseMediaPlayer();
        if (current != null) current.onCompletion();
    }

    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    public static void onResume() {
        if (instance().listener != null) instance().listener.onVideoResume();
    }

    public GSYVideoView listener() {
        return listener;
    }

    public GSYVideoView lastListener() {
        return lastListener;
    }

    /** The player view that gets the engine's events; the one it replaces stops hearing them. */
    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    public void setLastListener(GSYVideoView lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    /** Starts loading url; the listener hears onPrepared, or onError when the source can't be opened. */
    public void prepare(String url, float speed) {
        // All of this runs on the calling thread, and the speed argument is never used (setSpeed
        // only takes effect once prepared); the library instead hands preparing to its own worker
        // thread and passes the speed on to the player.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfWarning("can't open " + url + ": " + e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void start() {
        if (mediaPlayer != null && prepared) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long time) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) time);
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        if (mediaPlayer == null || !prepared || Build.VERSION.SDK_INT < 23) return;
        try {
            boolean playing = mediaPlayer.isPlaying();
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            if (!playing) mediaPlayer.pause();
        } catch (Exception e) {
            Debuger.printfWarning("speed " + speed + ": " + e);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        prepared = true;
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) listener.onAutoCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) return true;
        GSYVideoView current = listener;
        releaseMediaPlayer();
        if (current != null) current.onError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) listener.onInfo(what, extra);
        return false;
    }
}
