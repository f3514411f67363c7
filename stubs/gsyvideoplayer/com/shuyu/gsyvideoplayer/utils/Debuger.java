// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) Debuger: the player's log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.i(TAG, String.valueOf(log));
    }

    public static void printfWarning(String log) {
        Log.w(TAG, String.valueOf(log));
    }
}
