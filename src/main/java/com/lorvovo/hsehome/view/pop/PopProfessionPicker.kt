/*
 * A full-screen, two-column picker for a profession and one of its sub-items, fed by
 * StorageDataUtils.getProfessionList(). The left list shows the professions, and the right list
 * shows the children of the chosen profession through one shared mutable list that is refilled
 * whenever the left choice changes. The two selected indices are kept on the popup itself. Both
 * adapters read them to highlight rows, and Sure reads them to pick the pair passed to
 * OnPopSureListener.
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
import com.lorvovo.hsehome.bean.ProfessionBean
import com.lorvovo.hsehome.bean.ProfessionChild
import com.lorvovo.hsehome.db.StorageDataUtils
import razerdp.basepopup.BasePopupWindow

class PopProfessionPicker(context: Context, val listener: OnPopSureListener) : BasePopupWindow(context) {

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_bottom_profession_selecter)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    /**
     * These are the selected row positions in each column. Both start at 0, so the first row of
     * each list is highlighted before any tap.
     */
    var leftSelect = 0
    var rightSelect = 0
    init {
        setPopupWindowFullScreen(true)
        val leftRv = findViewById(R.id.leftRv) as RecyclerView
        val rightRv = findViewById(R.id.rightRv) as RecyclerView

        // When no stored list exists, the popup dismisses itself and only the cancel button gets a
        // listener.
        val professionData = StorageDataUtils.getProfessionList()
        if (professionData != null) {
            // This one list instance backs the right column for the popup's whole life. It is
            // cleared and refilled in place, never replaced, so the bound adapter always sees the
            // current children.
            val allRightData = ArrayList<ProfessionChild>()
            // Despite its name, leftAdapter is a RightRvAdapter bound to rightRv, and rightAdapter
            // is a LeftRvAdapter bound to leftRv.
            val leftAdapter = RightRvAdapter(R.layout.item_pop_profession_rv, allRightData)
            rightRv.layoutManager = LinearLayoutManager(context)
            leftAdapter.bindToRecyclerView(rightRv)
            leftAdapter.setOnItemClickListener { _, _, position ->
                if (rightSelect != position) {
                    rightSelect = position
                    // A full refresh redraws every row, so the old row loses its highlight and the
                    // new one gains it.
                    leftAdapter.notifyDataSetChanged()
                }
            }
            val rightAdapter = LeftRvAdapter(R.layout.item_pop_profession_rv, professionData)
            leftRv.layoutManager = LinearLayoutManager(context)
            rightAdapter.bindToRecyclerView(leftRv)
            rightAdapter.setOnItemClickListener { _, _, position ->
                if (leftSelect != position) {
                    leftSelect = position
                    rightAdapter.notifyDataSetChanged()
                    rightSelect = 0
                    allRightData.clear()
                    allRightData.addAll(professionData[position].child)
                    rightRv.adapter?.notifyDataSetChanged()
                }
            }
            // Shows the first profession's children before any tap, matching the initial
            // leftSelect of 0.
            rightSelect = 0
            allRightData.clear()
            allRightData.addAll(professionData[0].child)
            rightRv.adapter?.notifyDataSetChanged()

            findViewById(R.id.sure).setOnClickListener {
                // Both indices point into the data currently shown. Because allRightData always
                // holds the children of professionData[leftSelect], the pair passed on always
                // belongs together.
                val profession = professionData[leftSelect]
                val professionItem = allRightData[rightSelect]
                listener.onSureClick(profession, professionItem)
                dismiss()
            }
        } else {
            dismiss()
        }
        findViewById(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }


    inner class LeftRvAdapter(layoutResId: Int, mData: List<ProfessionBean>) : BaseQuickAdapter<ProfessionBean, BaseViewHolder>(layoutResId, mData) {
        override fun convert(helper: BaseViewHolder, item: ProfessionBean) {
            // The row's adapter position is compared with leftSelect. The selected row gets blue
            // text on a tinted background, and every other row gets black text on white.
            if (leftSelect == helper.adapterPosition) {
                helper.setTextColor(R.id.itemTv, context.resources.getColor(R.color.text_item_blue))
                helper.setBackgroundRes(R.id.itemTv, R.color.text_profession_rv_back)
            } else {
                helper.setTextColor(R.id.itemTv, context.resources.getColor(R.color.text_black_title))
                helper.setBackgroundRes(R.id.itemTv, R.color.colorWhite)
            }
            helper.setText(R.id.itemTv, item.name)
        }
    }

    inner class RightRvAdapter(layoutResId: Int, mData: List<ProfessionChild>) : BaseQuickAdapter<ProfessionChild, BaseViewHolder>(layoutResId, mData) {

        override fun convert(helper: BaseViewHolder, item: ProfessionChild) {
            // Only the text colour marks the selected child. Unlike the left column, the
            // background is left unchanged.
            if (rightSelect == helper.adapterPosition) {
                helper.setTextColor(R.id.itemTv, context.resources.getColor(R.color.text_item_blue))
            } else {
                helper.setTextColor(R.id.itemTv, context.resources.getColor(R.color.text_black_title))
            }
            helper.setText(R.id.itemTv, item.name)
        }
    }

    interface OnPopSureListener {
        fun onSureClick(profession: ProfessionBean, professionChild: ProfessionChild)
    }
}
