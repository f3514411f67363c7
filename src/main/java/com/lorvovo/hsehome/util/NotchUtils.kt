/*
 * Checks for a screen notch per vendor: Oppo through a package-manager feature, the others by
 * calling vendor system classes reflectively through call, so a missing class reads as no notch.
 */
package com.lorvovo.hsehome.util

import android.content.Context

/**
 * 各厂商刘海屏的判断: 系统不提供对应接口时为没有刘海
 */
object NotchUtils {

    /**
     * A null context falls back to the application.
     */
    @JvmStatic
    fun hasOppoNotch(context: Context?): Boolean =
        (context ?: AppHolder.getApp()).packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    @JvmStatic
    fun hasVivoNotch(context: Context?): Boolean = call("android.util.FtFeature", "isFeatureSupport", 0x00000020) ?: false

    @JvmStatic
    fun hasHuaweiNotch(context: Context?): Boolean = call("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen") ?: false

    @JvmStatic
    fun hasMiuiNotch(context: Context?): Boolean = call<Int>("android.os.SystemProperties", "getInt", "ro.miui.notch", 0) == 1

    /**
     * 华为刘海的宽和高, 没有时为 [0, 0]
     */
    @JvmStatic
    fun getNotchSize(context: Context?): IntArray = call("com.huawei.android.util.HwNotchSizeUtil", "getNotchSize") ?: intArrayOf(0, 0)

    /** 系统类 [name] 的静态方法 [method] 以 [args] (Int 作 int) 调用的结果; 系统没有它时为 null */
    private inline fun <reified T> call(name: String, method: String, vararg args: Any): T? = try {
        val clazz = Class.forName(name)
        // Int arguments are looked up as primitive int so the signature matches; the receiver is
        // ignored because the method is static.
        clazz.getMethod(method, *args.map { if (it is Int) Int::class.javaPrimitiveType else it.javaClass }.toTypedArray()).invoke(clazz, *args) as T
    } catch (e: Exception) {
        // A missing class or method, a failing call, or a result of another type all end here as
        // null.
        null
    }
}
