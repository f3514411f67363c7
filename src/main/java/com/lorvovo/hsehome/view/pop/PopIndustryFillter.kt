/*
 * Shows a full-screen popup of tags built from data in a TagFlowLayout, with the tag at
 * selsectPosition preselected. Choosing a tag reports its index through OnPopSelect only when it
 * differs from the preselected one, and then closes the popup without an exit animation. The panel
 * opens and closes by scaling vertically from its top edge over 200 ms.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

class PopIndustryFillter(val mContext: Context, val data: MutableList<String>?, val selsectPosition: Int, val listener: OnPopSelect) : BasePopupWindow(mContext) {

    /**
     * Receives the index in data of the tag the user picked.
     */
    interface OnPopSelect {
        fun onPopSelect(position: Int)
    }

    init {
        setPopupWindowFullScreen(true)

        val tfSearch = findViewById(R.id.tfSearch) as TagFlowLayout
        val searchAdapter = object : TagAdapter<String>(data) {
            override fun getCount(): Int {
                // Null data gives a count of zero, so no tags are shown.
                return data?.size ?: 0
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                // Tapping the tag that was already selected closes the popup without calling the
                // listener.
                if (selsectPosition != position) {
                    listener.onPopSelect(position)
                }
                // Closes immediately, skipping the scale-out animation that initExitAnimation
                // provides.
                dismissWithOutAnima()
            }

            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                // Inflating against tfSearch without attaching gives the tag the flow layout's
                // layout params, and the layout adds the returned view itself.
                val textView: TextView = LayoutInflater.from(mContext).inflate(R.layout.tag_text_search, tfSearch, false) as TextView
                textView.text = t
                return textView
            }
        }

        // The single index is spread into the vararg, so only that tag starts out checked.
        searchAdapter.setSelectedList(*intArrayOf(selsectPosition))

        tfSearch.adapter = searchAdapter


    }

    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_search)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        val tfSearch = findViewById(R.id.tfSearch)
        Logger.d("initShowAnimation  " + tfSearch.height)
        // Width stays at full scale while height grows from 0 to 1 with the pivot at the top-left,
        // so the panel unrolls downward.
        return getScaleAnimation(1f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).apply {
            duration = 200
        }
    }

    override fun initExitAnimation(): Animation {
        // This is the reverse of the show animation: height shrinks from 1 to 0 toward the top
        // edge.
        return getScaleAnimation(1f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).apply {
            duration = 200
        }
    }
}
