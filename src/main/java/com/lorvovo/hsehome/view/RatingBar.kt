/*
 * Draws five stars, each first in grey and then in gold clipped to its filled share. The score is
 * clamped to 0..5, and a clickable, enabled bar sets it by touch, always to a whole number.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * 五角星评分条, 只用于显示: setStar 设置 0..5 的分数, 按比例填充
 */
class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val starCount = 5
    private var star = 0f
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }
    private val path = Path()

    fun setStar(star: Float) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        this.star = star.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    /** The score shown, 0..5; a clickable bar (android:clickable="true") lets the user set it by touch. */
    val start: Float
        get() = star

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A bar that is not clickable or is disabled leaves touches to the base View.
        if (!isClickable || !isEnabled) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // ceil rounds up to a whole star. On a 200px bar, x = 50 gives 1.25, which becomes 2;
            // x = 0 gives 0, and touches beyond the width clamp to 5.
            setStar(ceil(event.x / width * starCount))
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default star is 14dp with gaps of a third of that; at density 2 that gives a size of
        // 28, a gap of 9, and a width of 28*5 + 9*4 = 176.
        val size = (14 * resources.displayMetrics.density).toInt()
        val w = resolveSize(size * starCount + size / 3 * (starCount - 1), widthMeasureSpec)
        setMeasuredDimension(w, resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val size = height.toFloat()
        // The star size comes from the height, and the gap is recomputed from the actual width so
        // the stars span it.
        val gap = if (starCount > 1) (width - size * starCount) / (starCount - 1) else 0f
        for (i in 0 until starCount) {
            val left = i * (size + gap)
            buildStar(left, size)
            canvas.drawPath(path, emptyPaint)
            // A score of 2.5 gives i = 2 a fill of 0.5, so only the left half of the third star is
            // gold.
            val fill = (star - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, 0f, left + size * fill, size)
                canvas.drawPath(path, fillPaint)
                canvas.restore()
            }
        }
    }

    /**
     * Ten points alternate between the outer radius and an inner radius of 40%, 36 degrees apart,
     * starting at the top.
     */
    private fun buildStar(left: Float, size: Float) {
        path.reset()
        val cx = left + size / 2
        val cy = size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }
}
