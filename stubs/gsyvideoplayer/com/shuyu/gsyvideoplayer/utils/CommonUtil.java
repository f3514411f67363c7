// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) CommonUtil: hides or shows the action bar and status bar around fullscreen play.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class CommonUtil {
    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        showBars(context, actionBar, statusBar, false);
    }

    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        showBars(context, actionBar, statusBar, true);
    }

    private static void showBars(Context context, boolean actionBar, boolean statusBar, boolean show) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        ActionBar bar = actionBar && activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.setShowHideAnimationEnabled(false);
            if (show) bar.show(); else bar.hide();
        }
        if (statusBar) activity.getWindow().setFlags(show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0) return "00:00";
        long totalSeconds = timeMs / 1000, seconds = totalSeconds % 60, minutes = (totalSeconds / 60) % 60, hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
