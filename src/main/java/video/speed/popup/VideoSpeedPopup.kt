/*
 * Shows a list of speed labels in a popup near an anchor view and reports the chosen position.
 * SpeedAdapter renders each label and colours the one equal to currentLabel green. The init block
 * binds the adapter to the popup's RecyclerView. On a click it dismisses the popup before calling
 * OnSpeedSelectListener with the index. showPopupWindow offsets the popup from the anchor by
 * amounts derived from the popup size, the anchor size and the item count.
 */
package video.speed.popup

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

class VideoSpeedPopup(private val context: Context, private val items: MutableList<String>, val listener: OnSpeedSelectListener, currentLabel: String) :
        BasePopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private class SpeedAdapter(layoutResId: Int, list: MutableList<String>?, private val currentLabel: String) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.itemText, item)
            // Matching is by exact string equality, so a label that differs only in spacing or
            // case stays white.
            if (currentLabel == item) {
                helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.text_green))
            } else {
                helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.text_white))
            }
            // 最后一项不显示分割线
            helper.setVisible(R.id.itemLine, helper.layoutPosition != data.size - 1)
        }
    }

    init {
        val mRecyclerView = findViewById(R.id.recyclerView) as RecyclerView
        val adapter: BaseQuickAdapter<String, BaseViewHolder> = SpeedAdapter(R.layout.item_video_switch_definition_list, items, currentLabel)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(mRecyclerView)
        // A click is ignored whenever ClickUtils.isFastClick returns true, so a quick second tap
        // cannot deliver a second selection.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            if (!ClickUtils.isFastClick()) {
                dismiss()
                listener.onItemClick(i)
            }
        }
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation? {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit_center)
    }

    override fun initShowAnimation(): Animation? {
        return defaultAlphaAnimation
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_video_switch_speed)
    }

    override fun showPopupWindow(v: View) {
        Logger.d("width:$width")
        Logger.d("height:$height")
        Logger.d("v.width:" + v.width)
        Logger.d("v.height:" + v.height)
        // Horizontal offset is half the width difference, negated: a 300 px popup over a 100 px
        // anchor gives -100.
        setOffsetX(-(width - v.width) / 2)
        // Vertical offset is one anchor height per item plus one, negated: 4 items over a 40 px
        // anchor give -200.
        setOffsetY(-(v.height * (items.size + 1)))
        super.showPopupWindow(v)
    }

    /**
     * Receives the adapter position of the clicked label, which is also its index in items.
     */
    interface OnSpeedSelectListener {
        fun onItemClick(position: Int)
    }
}
