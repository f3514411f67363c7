/*
 * Dims the whole view with a translucent dark fill and cuts a transparent hole through it, either
 * a circle or a rectangle with rounded right corners, so the content behind shows through. Callers
 * place the hole with setOvalParams or setRectParams, which store pixel coordinates and request a
 * redraw; onDraw reads that shared state each pass. Once setRectParams has been called, the
 * rectangle shape is used from then on.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.toast.dpToPxInt

class GuideOvalLightView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Centre of the circle, or top-left corner of the rectangle, in this view's pixel coordinates.
     */
    private var mX = 0
    private var mY = 0
    private var mWidth = 0
    private var mHeight = 0
    private var mRadius = 0
    private var isRect = false
    /**
     * Parsed as #AARRGGBB, so the leading pair is alpha, giving a partly see-through dark gray.
     */
    private val mBackColor = "#8c262626"
    private val paint: Paint = Paint()
    private val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        // No highlight set yet: default to a circle near the top-right corner, below the status bar
        if (mX == 0 && mY == 0 && mRadius == 0) {
            mY = dpToPxInt(22f) + AppSettings.statusBarHeight
            mX = width - dpToPxInt(22f)
            mRadius = dpToPxInt(21f)
        }
        // Drawing into an offscreen layer makes CLEAR erase only the overlay painted here, so the
        // hole shows what lies beneath the view rather than black.
        val saved: Int = canvas.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(),
            null, Canvas.ALL_SAVE_FLAG
        )
        paint.color = Color.parseColor(mBackColor)
        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(), paint
        )
        // CLEAR mode punches the highlighted area out of the dimmed background
        paint.setXfermode(porterDuffXfermode)
        if (isRect) {
            // The shape is built from two pieces: a square-cornered left half and a rounded right
            // part that starts 10dp earlier, so they overlap without a seam. For example, x=100
            // and width=200 give a plain rect from 100 to 200 and a rounded rect from 200 minus
            // 10dp to 300.
            canvas.drawRect(
                mX.toFloat(),
                mY.toFloat(),
                mWidth.toFloat() / 2 + mX,
                mY.toFloat() + mHeight,
                paint
            )
            canvas.drawRoundRect(
                (mX.toFloat() + mWidth / 2).toFloat() - dpToPxInt(10f),
                mY.toFloat(),
                mX.toFloat() + mWidth,
                mY.toFloat() + mHeight,
                dpToPxInt(5f).toFloat(),
                dpToPxInt(5f).toFloat(),
                paint
            )
        } else {
            canvas.drawCircle(
                mX.toFloat(), mY.toFloat(),
                mRadius.toFloat(), paint
            )
        }
        // The paint is reused on every pass, so the mode is reset to keep the next background fill
        // from being cleared.
        paint.xfermode = null
        canvas.restoreToCount(saved)
    }

    fun setOvalParams(x: Int, y: Int, radius: Int) {
        mX = x
        mY = y
        mRadius = radius
        postInvalidate()
    }

    fun setRectParams(x: Int, y: Int, rectWidth: Int, rectHeight: Int) {
        isRect = true
        mX = x
        mY = y
        mWidth = rectWidth
        mHeight = rectHeight
        postInvalidate()
    }
}
