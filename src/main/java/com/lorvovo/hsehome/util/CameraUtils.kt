/*
 * Answers camera and device questions from the package manager and android.os.Build; the methods
 * share no state.
 */
package com.lorvovo.hsehome.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * 摄像头是否可用, 以及设备与系统的描述
 */
object CameraUtils {

    @JvmStatic
    fun hasCamera(context: Context?): Boolean {
        val ctx = context ?: AppHolder.getApp()
        // Any camera counts, whether front, back or external; a null context uses the Application.
        return ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * 厂商, 与型号之间留一个空格
     */
    @JvmStatic
    fun getDeviceInfo(context: Context?): String = Build.MANUFACTURER + " "

    @JvmStatic
    fun getSystemModel(): String = Build.MODEL

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
