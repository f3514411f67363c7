/*
 * An image view that starts a drag once the finger moves down past the touch slop. While dragging,
 * it follows the finger by translation and shrinks as the drag goes deeper. On release it either
 * reports an exit, when it is dragged far enough down, or snaps back. A release that never became
 * a drag counts as a tap.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可拖拽退出的大图: 单击回调 OnTapListener; 向下拖动超过阈值后松手回调 OnExitListener, 不足阈值时回到原位。
 * Written from its caller DragPhotoChildFragment.
 */
class DragPhotoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnTapListener {
        fun onTap(view: DragPhotoView)
    }

    interface OnExitListener {
        /**
         * Receives the current translation and the view's scaled size, width * scaleX and height *
         * scaleY.
         */
        fun onExit(view: DragPhotoView, x: Float, y: Float, dw: Float, dh: Float)
    }

    private var tapListener: OnTapListener? = null
    private var exitListener: OnExitListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /**
     * Where the image is drawn, in this view's coordinates (the drawable's bounds through the
     * image matrix, offset by the padding); an empty rect while there is no drawable.
     */
    val displayRect: RectF
        get() {
            val rect = RectF()
            drawable?.let {
                rect.set(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
                imageMatrix.mapRect(rect)
                rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            }
            return rect
        }

    fun setOnTapListener(listener: OnTapListener) {
        tapListener = listener
    }

    fun setOnExitListener(listener: OnExitListener) {
        exitListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view itself moves during the drag,
                // so view-relative coordinates would shift under the finger.
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                // Only a downward move starts a drag; after that, sideways and upward moves are
                // followed too.
                if (!dragging && dy > touchSlop) dragging = true
                if (dragging) {
                    translationX = event.rawX - downX
                    translationY = dy
                    // For example, with height 1000 and dy 400, 400/2000 = 0.2 gives a scale of
                    // 0.8. The scale bottoms out at 0.5 once dy reaches the height, and an upward
                    // dy clamps to 1. coerceAtLeast(1) avoids dividing by zero before layout.
                    val scale = 1f - (dy / (height.coerceAtLeast(1) * 2f)).coerceIn(0f, 0.5f)
                    scaleX = scale
                    scaleY = scale
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // The threshold is 120dp in pixels, so 360px at density 3. An exit leaves the
                    // translation and scale in place for the listener to use.
                    if (translationY > EXIT_DISTANCE_DP * resources.displayMetrics.density) {
                        exitListener?.onExit(this, translationX, translationY, width * scaleX, height * scaleY)
                    } else {
                        translationX = 0f
                        translationY = 0f
                        scaleX = 1f
                        scaleY = 1f
                    }
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    tapListener?.onTap(this)
                }
                dragging = false
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    companion object {
        private const val EXIT_DISTANCE_DP = 120
    }
}
