/*
 * A ViewPager whose finger swiping can be turned off, and whose page changes made by code can be
 * made to jump instead of animating.
 */
package com.lorvovo.hsehome.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可关闭左右滑动的 ViewPager: setPagingEnabled(false) 后页面只由代码切换; setSmoothScroll(false) 切换时无滑动动画
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    private var smoothScroll = true

    /** false: pages switched by code (setCurrentItem) jump without the slide animation. */
    fun setSmoothScroll(smooth: Boolean) {
        smoothScroll = smooth
    }

    /**
     * Only the one-argument overload goes through smoothScroll; callers of setCurrentItem(item,
     * smooth) still choose for themselves.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }

    /**
     * With paging off, the pager neither intercepts nor consumes touches, so its children still
     * receive them but the pager never moves under a finger.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = pagingEnabled && super.onTouchEvent(ev)
}
