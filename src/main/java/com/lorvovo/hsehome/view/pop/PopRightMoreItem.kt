/*
 * Shows a list that slides in from the right, highlights the row at mSelectPosition and reports
 * the tapped row's index to OnPopItemClickListener after dismissing. Taps arrive as child clicks
 * on each row's itemText, which convert registers.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.ClickUtils
import razerdp.basepopup.BasePopupWindow

/**
 * A mSelectPosition outside the list, such as -1, highlights no row.
 */
class PopRightMoreItem(val mContext: Context, mSelectPosition: Int, val mData: MutableList<String>, val popListener: OnPopItemClickListener) :
    BasePopupWindow(mContext) {

    init {
        val rvList = findViewById(R.id.rvMore) as RecyclerView

        val adapter = PopMoreAdapter(R.layout.item_pop_more_right_text, mData, mSelectPosition)
        rvList.setLayoutManager(LinearLayoutManager(mContext))
        adapter.bindToRecyclerView(rvList)
        // Only the itemText clicks registered in convert reach here; clicks that
        // ClickUtils.isFastClick flags are ignored, and the popup is dismissed before the listener
        // runs.
        adapter.setOnItemChildClickListener( BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (!ClickUtils.isFastClick()) {
                dismiss()
                popListener.onItemClick(position)
            }
        })
    }

    class PopMoreAdapter(layoutResId: Int, data: MutableList<String>?, private val mSelectPosition: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.itemText, item)
            helper.addOnClickListener(R.id.itemText)
            // Matches on the holder's layout position, so the row at that index in the list gets
            // the text_cursor color.
            if (mSelectPosition == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.itemText, ContextCompat.getColor(mContext, R.color.text_cursor))
            }
        }
    }

    override fun onCreatePopupView(): View =
        createPopupById(R.layout.pop_right_more)


    /**
     * Enters and exits through the right edge, using the translate_from_right and
     * translate_to_right animations.
     */
    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    interface OnPopItemClickListener {
        fun onItemClick(position: Int)
    }
}
