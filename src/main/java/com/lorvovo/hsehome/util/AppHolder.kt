/*
 * Keeps the Application passed to init and follows activity lifecycles to track the latest
 * activity and whether any activity is started. getApp throws until init has run, so init must
 * come before any caller of getApp. isForeground backs AppUtils.isAppForeground, which the toast
 * helpers check before showing anything.
 */
package com.lorvovo.hsehome.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 持有 Application, 并跟踪前台的 Activity
 */
object AppHolder {
    private var app: Application? = null
    /**
     * Weak, so a finished activity can still be collected; on destroy it is cleared only when it
     * is the one held.
     */
    private var topActivity: WeakReference<Activity>? = null
    private var startedCount = 0

    @JvmStatic
    fun init(application: Application) {
        // The same Application again returns early, so the callbacks are registered only once.
        if (app === application) return
        app = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Counts started minus stopped activities; when switching screens the new one
                // starts before the old one stops, so the count stays above zero.
                startedCount++
            }

            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // The floor at zero keeps a stop with no counted start from driving the count
                // negative.
                if (startedCount > 0) startedCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity?.get() === activity) topActivity = null
            }
        })
    }

    @JvmStatic
    fun getApp(): Application {
        return app ?: throw IllegalStateException("AppHolder.init has not been called")
    }

    @JvmStatic
    fun getTopActivity(): Activity? = topActivity?.get()

    /**
     * 有 Activity 处于 started 状态时为 true
     */
    @JvmStatic
    fun isForeground(): Boolean = startedCount > 0
}
