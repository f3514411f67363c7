/*
 * Shows the strings in mData as a grid with mSpanCount columns and lets the user pick one cell,
 * then reports that cell's index. The adapter holds the current selection: it starts at the
 * constructor's selectPosition, each tap replaces it, and every tap redraws all cells to move the
 * highlight. Confirm passes the selection to the listener and closes the dialog, but only if a
 * cell is chosen; otherwise it shows a toast and stays open. Cancel just closes the dialog.
 */
package com.lorvovo.hsehome.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.showToast
import org.jetbrains.anko.textColor

/**
 * 按时间选择
 **/
class DateSelectGridDialog(
        context: Context,
        private val mData: ArrayList<String>,
        private var selectPosition: Int,
        private var mSpanCount: Int,
        private val mListener: OnDateSelectListener?
) : Dialog(context, R.style.dialog) {

    private var mAdapter: PopMoreAdapter? = null
    private var mIsWeek = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_selete_grid)
        // The cell style is chosen only by column count: 4 columns gives the week style, while any
        // other count, such as 7, gives the day style.
        mIsWeek = mSpanCount == 4
        initView()
    }

    private fun initView() {
        val adapter = PopMoreAdapter(R.layout.item_dialog_grid, mData, mIsWeek)
        adapter.mSelectPosition = selectPosition
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvList))
        findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(context, mSpanCount)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.mSelectPosition = position
            // mAdapter is set right below, before any tap can arrive, so this refresh does run and
            // clears the old highlight.
            mAdapter?.notifyDataSetChanged()
        }
        mAdapter = adapter

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // A negative selection, such as the initial -1 when the user has not tapped, blocks
            // confirm.
            if ((mAdapter?.mSelectPosition ?: -1) < 0) {
                showToast("请选择具体时间")
                return@setOnClickListener
            }
            mListener?.onSelect(mAdapter?.mSelectPosition ?: 0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    class PopMoreAdapter(layoutResId: Int, data: List<String>?, private val isWeek: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

        /**
         * -1 means no cell is highlighted.
         */
        var mSelectPosition = -1

        override fun convert(helper: BaseViewHolder, item: String) {
            val view: TextView = if (isWeek) {
                helper.getView(R.id.tvWeek)
            } else {
                helper.getView(R.id.tvDay)
            }
            // Only one of the two text views is shown per cell, matching the style chosen from the
            // column count.
            helper.setGone(R.id.tvWeek, isWeek)
            helper.setGone(R.id.tvDay, !isWeek)

            view.text = item
            // The selected cell gets green text on a green shape, and every other cell is reset to
            // black on white, because recycled views keep their old styling.
            if (helper.layoutPosition == mSelectPosition) {
                view.textColor = ContextCompat.getColor(mContext, R.color.standard_background_green)
                view.background = ContextCompat.getDrawable(mContext, R.drawable.shape_rectangle_green_exercise_score)
            } else {
                view.textColor = ContextCompat.getColor(mContext, R.color.standard_text_black_262626)
                view.setBackground(ContextCompat.getDrawable(mContext, R.color.white))
            }
        }
    }

    /**
     * 日期选择
     **/
    interface OnDateSelectListener {
        /**
         * Receives the index of the chosen entry in the dialog's data list.
         */
        fun onSelect(position: Int)
    }

}
