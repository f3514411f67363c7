/*
 * Shows a popup with two linked lists of JobsBean. Picking an entry in the first list loads that
 * entry's childPosition items into the second list. The submit button hands both picks to
 * OnPopConfirmClickListener and then dismisses. The selection lives in two places at once: the
 * isCheck flags on the beans, which the adapters read to colour rows, and the selectOne and
 * selectTwo fields, which submit sends. The flags are written onto the caller's own beans, so the
 * final loop in init can restore an earlier choice when those beans are passed in again.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean

import razerdp.basepopup.BasePopupWindow

class PopSecondaryJobList(
    context: Context,
    data: MutableList<JobsBean>,
    val popListener: OnPopConfirmClickListener
) : BasePopupWindow(context) {

    /**
     * Both start as empty beans, so tapping submit with nothing picked or preselected passes empty beans, not null.
     */
    var selectOne = JobsBean()
    private var selectTwo = JobsBean()

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_secondary_selector)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom);
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
    }

    /**
     * BasePopupWindow uses the returned view as the tap-to-dismiss area, and here that is the
     * whole popup root.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    init {

        // Starts empty, so the second list shows nothing until a first-level entry is picked or
        // preselected.
        var dataTwo = ArrayList<JobsBean>()

        findViewById(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById(R.id.tvSubmit).setOnClickListener {
            // Sends whatever is held at the moment of the tap, which for either level may still be
            // an empty bean.
            popListener.onClick(selectOne, selectTwo)
            dismiss()
        }

        // This must be built before the first list's click handler and the restore loop below,
        // because both push child lists into it.
        var recyclerAdapterTwo =
            SelectListTwoAdapter(
                R.layout.item_pop_secondary_two,
                dataTwo
            )
        (findViewById(R.id.rvTwo) as RecyclerView).run {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            recyclerAdapterTwo.bindToRecyclerView(this)
            // Keeps a single choice within the second list: every row currently shown is
            // unchecked, the tapped row is checked, and a full refresh repaints every row's
            // colour.
            recyclerAdapterTwo.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    recyclerAdapterTwo.data.forEach {
                        it.isCheck = false
                    }
                    recyclerAdapterTwo.data[position].isCheck = true
                    selectTwo = recyclerAdapterTwo.data[position]
                    recyclerAdapterTwo.notifyDataSetChanged()
                }
        }

        var recyclerAdapter =
            SelectListAdapter(
                R.layout.item_pop_secondary, data
            )
        (findViewById(R.id.rvOne) as RecyclerView).run {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            recyclerAdapter.bindToRecyclerView(this)
            recyclerAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    data.forEach {
                        it.isCheck = false
                        it.childPosition.forEach {
                            it.isCheck = false
                        }
                    }
                    data[position].isCheck = true
                    selectOne = data[position]
                    // Reset so that selectTwo never refers to a child of a different parent than
                    // selectOne.
                    selectTwo = JobsBean()
                    recyclerAdapter.notifyDataSetChanged()

                    dataTwo = data[position].childPosition
                    // Shows the tapped parent's children, all of which were just unchecked, so no
                    // second-level row appears picked.
                    recyclerAdapterTwo.setNewData(dataTwo)
                    recyclerAdapterTwo.notifyDataSetChanged()
                }
        }

        // Restores a preselection from flags already on the data. Each flagged parent overwrites
        // the previous one, so the last flagged parent wins. For example, with A and C flagged and
        // C's children x unchecked and y checked, the result is selectOne = C and selectTwo = y;
        // if no child is checked, selectTwo is an empty bean.
        data.forEachIndexed { index,it ->
            if (it.isCheck) {
                selectOne = it
                selectTwo = it.childPosition.lastOrNull { child -> child.isCheck } ?: JobsBean()
                recyclerAdapterTwo.setNewData(data[index].childPosition)
                recyclerAdapterTwo.notifyDataSetChanged()
            }
        }


    }

    interface OnPopConfirmClickListener {
        fun onClick(selectOne: JobsBean, selectTwo: JobsBean)
    }

    class SelectListAdapter(
        val layoutResId: Int,
        data: MutableList<JobsBean>
    ) :
        BaseQuickAdapter<JobsBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(
            helper: BaseViewHolder,
            item: JobsBean
        ) {
            // Both adapters in this popup are built with their matching layout, so this check
            // passes here; with any other layout, rows would be left unstyled.
            if (layoutResId == R.layout.item_pop_secondary) {
                helper.setText(R.id.tvOne, item.name)

                // Both branches set colours because row views are reused, and dropping the else
                // branch would leave a highlight on rows that are no longer checked.
                val view = helper.getView<TextView>(R.id.tvOne)
                //选中颜色
                if (item.isCheck) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4A90E2))
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F5F5F5))
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white))
                }
            }
        }
    }

    class SelectListTwoAdapter(
        val layoutResId: Int,
        data: MutableList<JobsBean>
    ) :
        BaseQuickAdapter<JobsBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(
            helper: BaseViewHolder,
            item: JobsBean
        ) {

            if (layoutResId == R.layout.item_pop_secondary_two) {
                helper.setText(R.id.tvTwo, item.name)


                // Rows in the second list mark the pick by text colour alone and never change
                // their background.
                val view = helper.getView<TextView>(R.id.tvTwo)
                //选中颜色
                if (item.isCheck) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4A90E2))
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                }
            }
        }
    }
}
