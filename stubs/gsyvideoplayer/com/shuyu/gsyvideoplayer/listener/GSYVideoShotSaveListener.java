// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) GSYVideoShotSaveListener: told whether a frame was saved.
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {
    void result(boolean success, File file);
}
