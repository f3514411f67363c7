/*
 * Shows a full-screen bottom share sheet laid out as a five-column grid. By default it lists five
 * built-in share targets, and callers may append extra icon and text resources. With
 * ignoreOriginShare set to true, it lists only the appended entries. A tap on a real entry sends
 * the entry's resolved text to the listener and dismisses; entries whose icon is -1 show text only
 * and ignore taps.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopMenuShare(val mContext: Context, val listener: OnPopItemClickListener
                   , addIconRes: ArrayList<Int>? = null, addTextRes: ArrayList<Int>? = null, ignoreOriginShare : Boolean? = false) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)

        //设置菜单
        val rvItem = findViewById(R.id.rvItem) as RecyclerView
        //隐藏默认分享列表时只显示传入的选项
        val iconAll : ArrayList<Int> = (if (ignoreOriginShare == true) ArrayList() else ArrayList(mutableListOf(R.drawable.icon_share_wx, R.drawable.icon_share_penyouquan, R.drawable.icon_share_qq, R.drawable.icon_share_qqzone, R.drawable.icon_share_wb)))
        // Icons and texts are paired by index, so the appended lists must match in length; a null
        // list appends nothing.
        if (null != addIconRes) iconAll.addAll(addIconRes)
        val textAll : ArrayList<Int> = (if (ignoreOriginShare == true) ArrayList() else ArrayList(mutableListOf(R.string.wx, R.string.penyouquan, R.string.qq, R.string.qq_zone, R.string.wb)))
        if (null != addTextRes) textAll.addAll(addTextRes)

        if (null != addTextRes) {
            val viewLine: View = findViewById(R.id.viewLine)
            // The divider shows only when the entries fill more than one five-column row: 5
            // defaults plus 2 extras gives 7 and makes it visible. With no extra texts, the
            // layout's own visibility stays.
            viewLine.visibility = if (textAll.size <= 5) View.GONE else View.VISIBLE
        }

        val popAdapter = PopMoreAdapter(R.layout.item_pop_menu_share, iconAll, textAll)

        rvItem.layoutManager = GridLayoutManager(mContext, 5)

        popAdapter.bindToRecyclerView(rvItem)
        popAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // popAdapter.data is iconAll, so an icon of -1 marks an entry that does nothing
                // when tapped.
                if (-1 != popAdapter.data[position]) {
                    listener.onItemClick(mContext.getString(textAll[position]))
                    dismiss()
                }
            }
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_menu_share)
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

    class PopMoreAdapter(layoutResId: Int, mIconRes: List<Int>?,
                         private val mTextRes: List<Int>?) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, mIconRes) {

        override fun convert(helper: BaseViewHolder, item : Int) {
            // A -1 item leaves ivMenu untouched but still shows the text at the same position.
            val nomore = item != -1
            if (nomore) {
                helper.setImageResource(R.id.ivMenu, item)
            }
            helper.setText(R.id.tvItemName, mTextRes!![helper.adapterPosition])
        }
    }

}
