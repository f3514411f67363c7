/*
 * Shows a full-screen menu anchored to a view, with rows that pair an icon resource with a text
 * resource, and reports the tapped row's resolved text to OnPopItemClickListener. The constructor
 * copies both resource lists, binds PopMenuAdapter with a custom divider, and dismisses the popup
 * after each click. showPopupWindow shifts the popup left and up relative to the anchor, and the
 * show animation grows it from its top-right corner.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopMenu : BasePopupWindow {
    constructor(mContext: Context, listener: OnPopItemClickListener, addIconRes: ArrayList<Int>, addTextRes: ArrayList<Int>) : super(mContext) {
        this.mContext = mContext
        this.listener = listener
        setPopupWindowFullScreen(true)
        val rvItem = findViewById(R.id.rvItem) as RecyclerView
        val iconRes = ArrayList<Int>()
        // The copies keep the adapter apart from later changes to the caller's lists. The adapter
        // counts its rows from iconRes while clicks and labels index textRes by position, so both
        // lists need the same length.
        iconRes.addAll(addIconRes)
        val textRes = ArrayList<Int>()
        textRes.addAll(addTextRes)

        val adapter = PopMenuAdapter(R.layout.item_pop_menu, iconRes, textRes)
        rvItem.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        adapter.bindToRecyclerView(rvItem)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerItemDecoration = ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)
        // The divider uses the shape_dividing_line drawable in place of the default list divider.
        divider.setDrawable(dividerItemDecoration!!)
        rvItem.addItemDecoration(divider)
        adapter.setOnItemClickListener { adapter, view, position ->
            this.listener.onItemClick(mContext.getString(textRes[position]))
            dismiss()
        }


    }

    val listener: OnPopItemClickListener

    val mContext: Context

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_menu)
    }

    override fun initShowAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        // Both axes scale from 0 to 1 about the right edge (x pivot 1) and the top (y pivot 0).
        // The scaling is combined with the default fade-in, and the whole set decelerates.
        val translateAnimation = getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        set.addAnimation(translateAnimation)
        set.addAnimation(defaultAlphaAnimation)
        return set
    }

    override fun initExitAnimation(): Animation {
        // This set is empty and has no child animations, so dismissal shows no exit motion.
        return AnimationSet(false)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun showPopupWindow(v: View) {
        // The popup moves left by its own width minus half the anchor's width, and up by half the
        // anchor's height; for a 300 px popup and a 100 px anchor, offsetX is -(300 - 50) = -250.
        // Both offsets are set before calling super so that this showing uses them.
        offsetX = -(width - (v.width / 2))
        offsetY = -v.height / 2
        super.showPopupWindow(v)
    }

    interface OnPopItemClickListener {
        fun onItemClick(string: String)
    }

    class PopMenuAdapter(layoutResId: Int, private val mIconRes: List<Int>?, private val mTextRes: List<Int>?)
        : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, mIconRes) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            // Both lists are indexed by adapterPosition rather than by the item value, so row n
            // shows mTextRes[n] with mIconRes[n].
            helper.setText(R.id.tvType, mTextRes!![helper.adapterPosition])
            val drawable = ContextCompat.getDrawable(mContext, mIconRes!![helper.adapterPosition])
            // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
            // minimum width and height.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            (helper.getView(R.id.tvType) as TextView).setCompoundDrawables(drawable, null, null, null)
        }

    }
}
