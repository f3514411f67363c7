/*
 * Draws four equal boxes across the view's width and puts a dot in box i when the text is longer
 * than i. The text itself is never drawn.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Four boxes that show, as dots, how many characters of a code have been typed.
 */
class PasswordInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val boxCount = 4
    private var text: String = ""
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#BFBFBF")
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#333333") }

    /**
     * Only the length matters; text of five or more characters still shows four dots.
     */
    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun getText(): String = text

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val boxWidth = width.toFloat() / boxCount
        for (i in 0 until boxCount) {
            val left = i * boxWidth
            // Each box is inset by 4px on every side.
            canvas.drawRect(left + 4, 4f, left + boxWidth - 4, height - 4f, boxPaint)
            if (i < text.length) {
                // The dot radius is an eighth of the height, so a height of 80px gives a 10px dot
                // in the box's centre.
                canvas.drawCircle(left + boxWidth / 2, height / 2f, height / 8f, dotPaint)
            }
        }
    }
}
