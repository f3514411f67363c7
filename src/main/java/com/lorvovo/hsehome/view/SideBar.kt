/*
 * An index bar of 27 entries, A to Z plus #, each in an equal slice of the height. A touch maps
 * its y to a slice, highlights that letter and reports it only when it changes. Lifting the finger
 * clears the highlight.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Letter index bar beside the staff lists (StaffListFragment, StudyPlanPeopleFragment,
 * SelectPeopleFragment), written from their calls: touching or sliding over a letter reports it,
 * and the list scrolls to the first member under that letter.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#595959")
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * -1 means nothing is highlighted, so the first letter of every touch is reported.
     */
    private var chosen = -1

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        // A 540px height gives 20px per letter, with each baseline three quarters of the way down
        // its cell.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = Color.parseColor(if (i == chosen) "#1E6FFF" else "#595959")
            canvas.drawText(letter, width / 2f, cell * i + cell * 0.75f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches above or below the bar clamp to A or #. With height 540, y = 110 gives
        // 110/540*27 = 5.5, which becomes 5, so F.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            // Release only clears the highlight; the next touch reports its letter again, even the
            // same one.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> chosen = -1
            else -> if (index != chosen) {
                chosen = index
                listener?.onTouchingLetterChanged(letters[index])
            }
        }
        invalidate()
        return true
    }
}
