/*
 * Shows a full-screen bottom list of choices from mData plus a trailing custom entry, and reports
 * the tapped row to OnPopItemClickListener after dismissing. Rows report their own index, except
 * the appended custom row, which reports CUSTOM_POSITION. Tapping popup_anima or tvCancel closes
 * the popup without any callback.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import razerdp.basepopup.BasePopupWindow

class PopRejectMode(val mContext: Context, val mData: MutableList<String>, val popListener: OnPopItemClickListener) :
    BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)
        val rvList = findViewById(R.id.rvMoreReject) as RecyclerView
        val tvCancel = findViewById(R.id.tvCancel) as TextView
        // The last entry is the custom option, reported as CUSTOM_POSITION
        mData.add("自定义")
        findViewById(R.id.popup_anima).setOnClickListener {
            dismiss()
        }
        tvCancel.setOnClick {
            dismiss()
        }
        val adapter = PopMoreAdapter(R.layout.item_pop_more_text, mData)
        rvList.setLayoutManager(LinearLayoutManager(mContext))
        adapter.bindToRecyclerView(rvList)
        // Clicks that ClickUtils.isFastClick flags are dropped, and each accepted click dismisses
        // before notifying. With three choices, rows 0 to 2 report 0 to 2 and row 3 reports -1.
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                when {
                    position == adapter.data.size - 1 -> {
                        dismiss()
                        popListener.onItemClick(CUSTOM_POSITION)
                    }
                    else -> {
                        dismiss()
                        popListener.onItemClick(position)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Reported for the appended custom row; -1 cannot clash with a real row index.
         */
        const val CUSTOM_POSITION = -1
    }

    class PopMoreAdapter(layoutResId: Int, data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.itemText, item)
            // Rows whose text exactly matches one of these four localized strings are coloured
            // red.
            if (listOf(
                    mContext.resources.getString(R.string.delete),
                    mContext.resources.getString(R.string.unbind_sure),
                    mContext.resources.getString(R.string.sure_cancel),
                    mContext.resources.getString(R.string.cancel_care)
                ).contains(item)
            ) {
                helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.text_red))
            }
        }
    }

    override fun onCreatePopupView(): View =
        createPopupById(R.layout.pop_reject_mode)


    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun getClickToDismissView(): View {
        // Names the whole popup view as the view whose tap dismisses the list.
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    interface OnPopItemClickListener {
        fun onItemClick(position: Int)
    }

}
