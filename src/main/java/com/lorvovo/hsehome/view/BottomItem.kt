/*
 * Builds the item in code as an icon above an 11sp label; BottomBar's setSelected on the item
 * reaches the icon and the label, so a selector icon and the colour list switch together.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R

/**
 * 底部导航的一项: 图标在上, 文字在下, 选中时图标取 selector 的选中态、文字取选中色
 */
class BottomItem(context: Context, iconRes: Int, val title: String) : LinearLayout(context) {

    private val ivIcon = ImageView(context)
    private val tvTitle = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 24 dp in pixels, e.g. 72 px at density 3.
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        addView(ivIcon, LayoutParams(iconSize, iconSize))
        tvTitle.textSize = 11f
        tvTitle.text = title
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setIconRes(iconRes)
        // Default colours; setTextColors can replace them later.
        setTextColors(R.color.text_green, R.color.tab_unselect)
    }

    fun setIconRes(iconRes: Int) {
        ivIcon.setImageResource(iconRes)
    }

    fun setTextColors(selectedColorRes: Int, unselectedColorRes: Int) {
        val selected = ContextCompat.getColor(context, selectedColorRes)
        val unselected = ContextCompat.getColor(context, unselectedColorRes)
        // The first matching state wins: a selected item gets the selected colour, and the empty
        // state set matches everything else.
        tvTitle.setTextColor(
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, unselected))
        )
    }
}
