/*
 * Lets a view be dragged by touch, moving it through its left and top margins and keeping it on
 * screen, and reports a press released in place as a click. The down event records the screen size
 * and the point where the finger grabbed the view. Move events reposition the view from that grab
 * offset. The up event decides whether the gesture was a click.
 */
package com.lorvovo.hsehome.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.toast.isLandscape
import kotlin.math.abs

class TouchDragListener : View.OnTouchListener {
    private var screenWidth = 0
    private var screenHeight = 0
    private var downRawX = 0
    private var downRawY = 0
    private var offsetX = 0
    private var offsetY = 0
    private var x = 0
    private var y = 0
    private var right = 0
    private var clickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        fun onClick(v: View)
    }

    fun setClickListener(listener: OnViewClickListener?) {
        clickListener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                screenWidth = ScreenUtils.getScreenWidth()
                screenHeight = ScreenUtils.getScreenHeight()
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                // Distance from the finger to the view's left and top edges, so the grabbed point
                // stays under the finger while moving.
                offsetX = (event.rawX - v.left).toInt()
                offsetY = (event.rawY - v.top).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                x = (event.rawX - offsetX).toInt()
                y = (event.rawY - offsetY).toInt()
                right = x + v.width
                // Keep the view inside the screen horizontally
                if (x < 0) {
                    x = 0
                    right = x + v.width
                }
                // For example, with a 1080 px screen and a 200 px view at x 950, right is 1150, so
                // x becomes 880.
                if (right > screenWidth) {
                    x = screenWidth - v.width
                }
                // In portrait the status bar height is taken into account
                if (!isLandscape()) {
                    // With a 60 px status bar, a y of 30 is raised to 60 and then stored as a top
                    // margin of 0.
                    if (y < AppSettings.statusBarHeight) {
                        y = AppSettings.statusBarHeight
                    }
                    if (y + v.height > screenHeight - AppSettings.statusBarHeight) {
                        y = screenHeight - AppSettings.statusBarHeight - v.height
                    }
                    right = x + v.width
                    y -= AppSettings.statusBarHeight
                } else {
                    if (y < 0) {
                        y = 0
                    }
                    if (y + v.height > screenHeight) {
                        y = screenHeight - v.height
                    }
                    right = x + v.width
                }
                val params =
                    v.layoutParams as ViewGroup.MarginLayoutParams
                // Only the left and top margins carry the position; the right and bottom margins
                // are set to 0.
                params.setMargins(x, y, 0, 0)
                v.layoutParams = params
            }

            // A release close to the press point counts as a click
            MotionEvent.ACTION_UP -> if (abs(event.rawX - downRawX.toFloat()) < 5 && abs(
                    event.rawY - downRawY.toFloat()
                ) < 5
            ) {
                // Both axes must move less than 5 px, so a release 3 px right and 4 px down still
                // calls onClick.
                if (clickListener != null) {
                    clickListener!!.onClick(v)
                }
            }
        }
        // Every event is consumed, so clicks reach the caller only through clickListener, not
        // through the view's own click listener.
        return true
    }
}
