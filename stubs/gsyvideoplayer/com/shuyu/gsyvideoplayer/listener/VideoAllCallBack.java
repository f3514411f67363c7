// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) VideoAllCallBack: the player's events (those the app's players report).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);
}
