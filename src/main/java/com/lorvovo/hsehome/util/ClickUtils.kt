/*
 * A single timestamp is shared by every caller, so a click passed anywhere blocks clicks
 * everywhere for interval ms.
 */
package com.lorvovo.hsehome.util

/**
 * 防止重复点击: 距上次被放行的点击不足 interval 毫秒时返回 true
 */
object ClickUtils {
    private var lastClickTime = 0L

    @JvmStatic
    @JvmOverloads
    fun isFastClick(interval: Long = 1000): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < interval) {
            return true
        }
        // Only passed clicks move the timestamp: with 1000 ms, clicks at 0, 500 and 1200 give
        // false, true, false.
        lastClickTime = now
        return false
    }
}
