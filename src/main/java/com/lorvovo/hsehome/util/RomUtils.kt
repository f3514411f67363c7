/*
 * Tells the phone's vendor by comparing Build.MANUFACTURER and Build.BRAND, ignoring case, with
 * lists of names; a match on either field counts.
 */
package com.lorvovo.hsehome.util

import android.os.Build

/**
 * 按厂商判断手机系统
 */
object RomUtils {
    private fun isBrand(vararg names: String): Boolean =
        names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }

    @JvmStatic
    fun isHuawei(): Boolean = isBrand("huawei", "honor")

    @JvmStatic
    fun isOppo(): Boolean = isBrand("oppo", "realme", "oneplus")

    @JvmStatic
    fun isVivo(): Boolean = isBrand("vivo")
}
