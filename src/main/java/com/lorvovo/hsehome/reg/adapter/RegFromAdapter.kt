/*
 * Binds selectable rows whose icon, title and subtitle come from three parallel arrays, looked up
 * by adapter position rather than by the row's string item. The select index marks one row as
 * chosen: convert draws that row checked on a blue background, and every other row unchecked with
 * no background.
 */
package com.lorvovo.hsehome.reg.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

public class RegFromAdapter(
    private val context: Context,
    private var select: Int,
    layoutResId: Int,
    data: List<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    private val mTitles: Array<String>
    private val mSubTitles: Array<String>
    private val mIcons: List<Int>

    fun getSelect(): Int {
        return select
    }

    /**
     * Only stores the index, so the new choice appears only once rows are rebound through convert.
     */
    fun setSelect(select: Int) {
        this.select = select
    }

    init {
        mTitles = context.getResources().getStringArray(R.array.array_reg_from_title)
        mSubTitles = context.getResources().getStringArray(R.array.array_reg_from_sub)
        // One icon per entry, in the same order as the title and subtitle arrays
        mIcons = listOf(
            R.drawable.icon_from_search,
            R.drawable.icon_from_public,
            R.drawable.icon_from_friend_quan,
            R.drawable.icon_from_email,
            R.drawable.icon_from_headline,
            R.drawable.icon_from_class,
            R.drawable.icon_from_forum,
            R.drawable.icon_from_qq,
            R.drawable.icon_from_web,
            R.drawable.icon_from_friend_tui,
            R.drawable.icon_from_other
        )
    }

    /**
     * With select = 2, position 2 gets icon_blue_checked and shape_rectangle_blue, while positions
     * 0, 1 and 3 get icon_blue_check and a null background.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        if (helper.getAdapterPosition() == select) {
            helper.setImageResource(R.id.itemIvCheck,R.drawable.icon_blue_checked)
            val rl = helper.getView<View>(R.id.itemRl)
            rl.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_blue))
        } else {
            val rl = helper.getView<View>(R.id.itemRl)
            // Clearing is needed because a recycled holder can still carry the blue background of
            // a previously selected row.
            rl.setBackground(null)
            helper.setImageResource(R.id.itemIvCheck,R.drawable.icon_blue_check)

        }
        // Positions must stay below 11 and below the string array lengths, or these lookups throw.
        helper.setImageResource(R.id.itemIvIcon,mIcons[helper.getAdapterPosition()])
        helper.setText(R.id.itemTvTitle, mTitles[helper.getAdapterPosition()])
        helper.setText(R.id.itemTvSub, mSubTitles[helper.getAdapterPosition()])
    }
}
