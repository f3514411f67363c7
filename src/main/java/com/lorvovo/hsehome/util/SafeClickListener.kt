/*
 * Subclasses handle clicks in onSingleClick; onClick is final, so the time check always runs
 * first.
 */
package com.lorvovo.hsehome.util

import android.view.View

/**
 * 防抖点击: 与上次被放行的点击相隔不足 interval 毫秒的点击被丢弃
 */
abstract class SafeClickListener(private val interval: Long = 500) : View.OnClickListener {
    private var lastClickTime = 0L

    final override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Timed from the last click that passed: with 500 ms, clicks at 0, 300 and 600 ms pass,
        // drop, pass.
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View?)
}
