/*
 * Shows a full-screen single-choice list of courses and reports the chosen row back through
 * PopSelectListener. The popup fills a RecyclerView from CoursePopListAdapter. Its mSelect field
 * is the one piece of state that the row click handler, the row renderer and the confirm button
 * all share. A row tap stores its position and lights the confirm button. Confirming passes that
 * position to the listener and closes the popup without animation.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

import razerdp.basepopup.BasePopupWindow

class PopSeeCourseSingleSelect(context: Context, items: MutableList<UPurViewItem>, listener: PopSelectListener) :
        BasePopupWindow(context) {

    init {
        setPopupWindowFullScreen(true)
        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        var tvSure = findViewById(R.id.tvSure) as TextView
        // the confirm button stays dimmed until an item is picked
        tvSure.alpha = 0.4F
        val mAdapter = CoursePopListAdapter(R.layout.item_pop_see_course_single_check_list, items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(recyclerView)

        // Tapping a row makes it the only selection and turns the confirm button fully opaque and
        // enabled; tapping another row replaces the earlier choice.
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mAdapter.setSelect(position)
                tvSure.alpha = 1F
                tvSure.isEnabled=true
            }
        }
        findViewById(R.id.tvSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // mSelect stays -1 until a row is tapped, so confirming with nothing picked does
                // nothing and the popup stays open.
                if(mAdapter.mSelect!=-1){
                    listener.onSelect(mAdapter.mSelect)
                    dismissWithOutAnima()
                }
            }
        })
    }

    override fun initShowAnimation(): Animation {
        return defaultScaleAnimation
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_see_course_single_check_dialog)
    }

    /**
     * Clicking the cancel text closes the popup.
     */
    override fun getClickToDismissView(): View {
        return findViewById(R.id.tvCancel)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


    interface PopSelectListener {
        fun onSelect(position: Int)
    }

    class CoursePopListAdapter(layoutResId: Int, data: MutableList<UPurViewItem>) :
            com.chad.library.adapter.base.BaseQuickAdapter<UPurViewItem, BaseViewHolder>(layoutResId, data) {
        /**
         * Position of the chosen row in the adapter's data, or -1 when nothing is chosen.
         */
        var mSelect: Int = -1

        fun setSelect(position: Int) {
            mSelect = position;
            // Every row is rebound, so the old selection loses its checked icon and the new one
            // gains it.
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder?, item: UPurViewItem?) {
            // The checked icon goes only on the row whose adapter position equals mSelect; a null
            // helper falls into the else branch, where the safe call does nothing.
            if (helper != null && mSelect == helper.adapterPosition) {
                helper.setImageResource(R.id.ivItemCheck, R.drawable.icon_see_course_checked)
            } else {
                helper?.setImageResource(R.id.ivItemCheck, R.drawable.icon_see_course_no_checked)
            }
            var itemTvContent = helper?.getView(R.id.itemTvContent) as TextView?
            if (item?.privFrom == "plan") {
                itemTvContent?.text = (if (item?.planName.isNullOrEmpty()) item?.courseTitle else
                    Html.fromHtml(("<font color='#50AA00'>【${item?.planName}】</font>" + item?.courseTitle)))
            } else {
                itemTvContent?.text = item?.courseTitle
            }

            // the divider is hidden on the first row
            helper?.setVisible(R.id.itemViewLine, helper.adapterPosition != 0)
        }
    }

}
