package com.lorvovo.hsehome.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * 各厂商刘海屏的判断: 系统不提供对应接口时为没有刘海
 */
object NotchUtils {

    @JvmStatic
    fun hasOppoNotch(context: Context?): Boolean =
        (context ?: AppUtils2.getApp()).packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    @JvmStatic
    fun hasVivoNotch(context: Context?): Boolean = try {
        val clazz = Class.forName("android.util.FtFeature")
        clazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType).invoke(clazz, 0x00000020) as Boolean
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun hasHuaweiNotch(context: Context?): Boolean = try {
        val clazz = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
        clazz.getMethod("hasNotchInScreen").invoke(clazz) as Boolean
    } catch (e: Exception) {
        false
    }

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun hasMiuiNotch(context: Context?): Boolean = try {
        val clazz = Class.forName("android.os.SystemProperties")
        clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType).invoke(clazz, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        false
    }

    /**
     * 华为刘海的宽和高, 没有时为 [0, 0]
     */
    @JvmStatic
    fun getNotchSize(context: Context?): IntArray = try {
        val clazz = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
        clazz.getMethod("getNotchSize").invoke(clazz) as IntArray
    } catch (e: Exception) {
        intArrayOf(0, 0)
    }
}
