/*
 * Keeps its items in a list whose indexes are fixed when they are added; taps and setCurrentItem
 * both go through select, which moves the selected state and reports to the single listener.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 底部导航栏: 横向排列 BottomItem, 点击切换选中项并通知 OnTabSelectedListener
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, prevPosition: Int)
        fun onTabUnselected(position: Int)
        fun onTabReselected(position: Int)
    }

    /**
     * An item's index in this list is the tab position used by every callback.
     */
    val mTabs = ArrayList<BottomItem>()
    /**
     * Starts at 0, so the first item added shows as selected.
     */
    private var currentPosition = 0
    private var listener: OnTabSelectedListener? = null

    init {
        orientation = HORIZONTAL
    }

    @JvmOverloads
    fun addItem(item: BottomItem, visible: Boolean = true): BottomBar {
        val position = mTabs.size
        // Captures the index at the time the item is added.
        item.setOnClickListener { select(position) }
        item.visibility = if (visible) View.VISIBLE else View.GONE
        item.isSelected = position == currentPosition
        mTabs.add(item)
        // Width 0 with weight 1 shares the bar equally among the visible items; a GONE item takes
        // no space.
        addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        return this
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    fun getItem(index: Int): BottomItem = mTabs[index]

    fun getCurrentItemPosition(): Int = currentPosition

    fun setCurrentItem(position: Int) {
        select(position)
    }

    private fun select(position: Int) {
        // Out-of-range positions throw, including any call made before an item is added.
        if (position < 0 || position >= mTabs.size) throw IndexOutOfBoundsException("tab $position")
        // Tapping the current tab only reports a reselect; the selection state stays the same.
        if (position == currentPosition) {
            listener?.onTabReselected(position)
            return
        }
        val prev = currentPosition
        mTabs[prev].isSelected = false
        mTabs[position].isSelected = true
        currentPosition = position
        // onTabSelected gets the new and the old position before onTabUnselected gets the old one.
        listener?.onTabSelected(position, prev)
        listener?.onTabUnselected(prev)
    }
}
