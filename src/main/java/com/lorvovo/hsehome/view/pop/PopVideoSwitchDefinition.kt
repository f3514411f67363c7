/*
 * Shows a list of video definition labels in a popup above an anchor view and reports the tapped
 * row's position through OnPopItemClickListener. The init block builds the RecyclerView with
 * PopMoreAdapter, which colours the row equal to curLabel green and every other row white.
 * showPopupWindow sets the offsets from the anchor's size and the list length before the popup is
 * shown.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.ClickUtils
import razerdp.basepopup.BasePopupWindow

class PopVideoSwitchDefinition(val mContext: Context, val mData: List<String>, val popListener: OnPopItemClickListener, curLabel : String) : BasePopupWindow(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {

        val rvList = findViewById(R.id.rvList) as RecyclerView

        val adapter = PopMoreAdapter(R.layout.item_video_switch_definition_list, mData,curLabel)

        rvList.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rvList)

        // The popup closes before the callback runs, and a tap that ClickUtils.isFastClick() flags
        // as too fast is ignored entirely.
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                dismiss()
                popListener.onItemClick(position)
            }
        }
    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_video_switch_definition)

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation = getDefaultAlphaAnimation()

    override fun initExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_center)

    /**
     * Returning the whole popup view means a tap anywhere on the popup's view can dismiss it.
     */
    override fun getClickToDismissView(): View = getPopupWindowView()

    override fun showOnTop(mPopupView: View?) {
        super.showOnTop(mPopupView)
    }

    override fun showPopupWindow(v: View) {

        Logger.d("width:$width")
        Logger.d("height:$height")
        Logger.d("v.width:${v.width}")
        Logger.d("v.height:${v.height}")

        // Shifts the popup left by half the width difference, so it is centred on the anchor; for
        // example, width 200 and v.width 80 give offsetX -60.
        offsetX = -(width - v.width) / 2
        // Moves the popup up by one anchor height more than the label count; three labels with
        // v.height 40 give offsetY -160.
        offsetY = -v.height * (mData.size + 1)

        super.showPopupWindow(v)
    }

    class PopMoreAdapter(layoutResId: Int, data: List<String>?, private val curLabel : String) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data) {

        override fun convert(helper: BaseViewHolder, item: String) {

            helper.setText(R.id .itemText,item)

            // The match is exact string equality, so every label equal to curLabel is highlighted
            // and no row is highlighted if none matches.
            if (curLabel == item ){
               helper.setTextColor(R.id .itemText, mContext.resources.getColor(R.color.text_green))
            }else{
                helper.setTextColor(R.id .itemText, mContext.resources.getColor(R.color.text_white))
            }

            // Hides the divider on the final row only, comparing the holder's layout position with
            // the last data index.
            helper.setVisible(R.id.itemLine,helper.layoutPosition !=data.size -1)
        }
    }

    interface OnPopItemClickListener{
        fun onItemClick(position: Int)
    }
}
