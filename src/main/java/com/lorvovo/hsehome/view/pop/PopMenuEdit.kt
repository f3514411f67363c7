/*
 * Shows a full-screen bottom popup with a horizontally scrolling row of menu items. Each item
 * pairs an icon resource and a text resource at the same index. The constructor copies both lists,
 * binds them to the nested adapter, and on a tap passes the item's resolved string to the listener
 * and then dismisses. The overridden hooks supply the layout, the view whose click dismisses the
 * popup, the animated container and the slide-in and slide-out animations.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopMenuEdit(val mContext: Context, val listener : OnPopItemClickListener, addIconRes : ArrayList<Int>
                  , addTextRes : ArrayList<Int> ) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)

        //设置菜单
        val rvItem = findViewById(R.id.rvItem) as RecyclerView
        // Icons and texts are paired by index, so both lists must be the same length; the icon
        // list is the adapter's data and so sets the item count.
        val iconAll = ArrayList<Int>()
        iconAll.addAll(addIconRes)
        val textAll = ArrayList<Int>()
        textAll.addAll(addTextRes)

        val popAdapter = PopMoreAdapter(R.layout.item_pop_menu_edit, iconAll, textAll)

        rvItem.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)

        popAdapter.bindToRecyclerView(rvItem)
        popAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Passes the text itself, not its resource id; a tap at position 2, for example,
                // resolves textAll[2] through getString.
                listener.onItemClick(mContext.getString(textAll[position]))
                dismiss()
            }
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_menu_edit)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    interface OnPopItemClickListener {
        fun onItemClick(itemName : String)
    }

    class PopMoreAdapter(layoutResId: Int, private val mIconRes: List<Int>?,
                         private val mTextRes: List<Int>?) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, mIconRes) {

        override fun convert(helper: BaseViewHolder, item : Int) {
            // Reads by adapterPosition rather than using item, though item holds the same icon
            // because the icon list is the adapter data.
            helper.setImageResource(R.id.ivMenu, mIconRes!![helper.adapterPosition])
            helper.setText(R.id.tvItemName, mTextRes!![helper.adapterPosition])
        }
    }

}
