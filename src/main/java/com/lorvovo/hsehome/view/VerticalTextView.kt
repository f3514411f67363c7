/*
 * A TextSwitcher that cycles through a list of lines. setText(size, padding, color) must come
 * first, since it installs the factory, and until the switcher has children showNextLine does
 * nothing. setAnimTime sets the slide animations. A main-thread Handler reposts scrollRunnable
 * every textStillTime while scrolling is on, each run advancing one line.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * 竖直滚动的单行文字 (首页头条): 每隔 textStillTime 毫秒由下向上换到下一条, 点击回调当前条目的下标
 */
class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(viewIndex: Int)
    }

    private val textList = ArrayList<String>()
    /**
     * -1 means no line is shown yet, so the next advance lands on index 0.
     */
    private var currentIndex = -1
    private var textSize = 14f
    private var textPadding = 5
    private var textColor = 0xFF626262.toInt()
    private var textStillTime = 3000L
    private var animTime = 300L
    private var itemClickListener: OnItemClickListener? = null
    private var scrolling = false
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollRunnable = object : Runnable {
        override fun run() {
            showNextLine()
            // The runnable reposts itself, so the loop ends only through removeCallbacks in
            // stopAutoScroll.
            scrollHandler.postDelayed(this, textStillTime)
        }
    }

    fun setText(textSize: Float, padding: Int, textColor: Int) {
        this.textSize = textSize
        this.textPadding = padding
        this.textColor = textColor
        // The factory is installed only while there are no children; views already made keep the
        // size, padding and color they were built with, so a later call does not change them.
        if (childCount == 0) {
            setFactory {
                TextView(context).apply {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(textPadding, textPadding, textPadding, textPadding)
                    setTextColor(this@VerticalTextView.textColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, this@VerticalTextView.textSize)
                    setOnClickListener {
                        // A click reports the index of the line on screen, and nothing before the
                        // first line is shown.
                        if (currentIndex in textList.indices) {
                            itemClickListener?.onItemClick(currentIndex)
                        }
                    }
                }
            }
        }
    }

    fun setTextStillTime(time: Long) {
        // A new still time applies from the next post; a delay already posted keeps its old
        // length.
        textStillTime = time
    }

    fun setAnimTime(time: Long) {
        animTime = time
        // These views slide in from one height below and out to one height above. This is the only
        // place this class sets the animations, using the animTime just stored.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Replaces the lines and shows the first one; scrolling goes on if it was running.
     */
    fun setTextList(list: List<String>) {
        textList.clear()
        textList.addAll(list)
        // Resetting to -1 and advancing shows index 0 at once; a list of three then cycles 0, 1,
        // 2, 0.
        currentIndex = -1
        showNextLine()
    }

    fun startAutoScroll() {
        if (!scrolling) {
            scrolling = true
            // The first switch comes after one full still time, not at once, and the flag keeps a
            // second start from posting the runnable twice.
            scrollHandler.postDelayed(scrollRunnable, textStillTime)
        }
    }

    fun stopAutoScroll() {
        scrolling = false
        scrollHandler.removeCallbacks(scrollRunnable)
    }

    private fun showNextLine() {
        // With an empty list or no factory yet, nothing is shown and the index stays as it was.
        if (textList.isEmpty() || childCount == 0) {
            return
        }
        // The modulo wraps: with three lines, index 2 goes to 0.
        currentIndex = (currentIndex + 1) % textList.size
        setText(textList[currentIndex])
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the Handler from reposting, and from holding this view, after
        // it leaves the window.
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = animTime }
}
