/*
 * Adds each touch to one Path: a down starts a new sub-path and each move extends it. onDraw and
 * save both draw that path with the same paint, so the saved PNG matches the screen at the view's
 * size. touched turns true only on a move.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Signature pad: draws the strokes the finger makes; clear() wipes them and save(path) writes
 * them as a PNG on white. touched tells whether anything was drawn since the last clear.
 */
class SignatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * A tap with no move leaves this false, even though its point was added to the path.
     */
    var touched = false
        private set
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private var touchDownListener: OnTouchDownListener? = null

    fun setOnTouchDownListener(listener: OnTouchDownListener?) {
        touchDownListener = listener
    }

    fun clear() {
        path.reset()
        touched = false
        invalidate()
    }

    fun save(filePath: String) {
        // Sizes are clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, as before layout.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill keeps the PNG from having a transparent background.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        // Missing parent folders are created; if the file still cannot be opened, FileOutputStream
        // throws, and use closes the stream on any path.
        File(filePath).parentFile?.mkdirs()
        FileOutputStream(filePath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Up is not handled; the next down's moveTo starts a new sub-path, so separate strokes are
        // not joined by a line.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The listener hears of the touch before the stroke begins.
                touchDownListener?.onTouchDown()
                path.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                touched = true
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    interface OnTouchDownListener {
        fun onTouchDown()
    }
}
