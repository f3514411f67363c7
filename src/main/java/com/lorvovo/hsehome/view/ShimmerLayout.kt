/*
 * A FrameLayout that draws a translucent white band over its children after they draw, but only
 * while its animator exists. The animator moves the band's right edge from -1 to 2 view widths
 * every 1200ms, repeating endlessly.
 */
package com.lorvovo.hsehome.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * 加载中的闪光效果: 一道白色的亮带从左向右扫过内容
 */
class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    private var offset = 0f

    init {
        setWillNotDraw(false)
    }

    fun startShimmerAnimation() {
        // A second start while the animation runs keeps the current animator.
        if (animator?.isRunning == true) return
        // On a 300px view, x runs from -300 to 600 and the 100px band shows only while x is
        // between 0 and 400, leaving a pause between sweeps.
        animator = ValueAnimator.ofFloat(-1f, 2f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopShimmerAnimation() {
        animator?.cancel()
        // Clearing the animator is what stops dispatchDraw from painting the band, and the
        // invalidate redraws the view without it.
        animator = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (animator == null || width == 0) return
        val band = width / 3f
        val x = offset * width
        // The gradient is rebuilt every frame at the new x: transparent at both edges and white at
        // alpha 120 in the middle.
        paint.shader = LinearGradient(
            x - band, 0f, x, 0f,
            intArrayOf(Color.TRANSPARENT, Color.argb(120, 255, 255, 255), Color.TRANSPARENT),
            null, Shader.TileMode.CLAMP
        )
        canvas.drawRect(x - band, 0f, x, height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the endless animator from running for a view no longer shown.
        stopShimmerAnimation()
        super.onDetachedFromWindow()
    }
}
