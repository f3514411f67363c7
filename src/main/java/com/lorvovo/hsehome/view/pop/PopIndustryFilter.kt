/*
 * Shows a slide-in popup that lets the user pick an industry tag from a list read from SpUtils
 * storage under "sp_storage_industry". Construction loads that list and builds TagFlowLayout tags
 * from it. It preselects the position passed by the caller and keeps the chosen positions in
 * industrySet, which the reset and confirm buttons share. Confirming closes the popup and reports
 * the first selected entry through OnPopFilterSure.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import razerdp.basepopup.BasePopupWindow

class PopIndustryFilter(val mContext: Context, val mIdstIdSelPosition: Int,
                        val listener: OnPopFilterSure): BasePopupWindow(mContext) {

    /**
     * Holds the selected tag positions, which are indexes into industryDataAll; the select
     * listener swaps in a new set on each change.
     */
    private var industrySet: MutableSet<Int> = hashSetOf()

    val industryDataAll = arrayListOf<IndustryBean>()

    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_industry_filter)
    }

    init {
        val industryList = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")


        // With no stored industries the popup dismisses itself and no views or listeners are
        // bound.
        if (industryList == null || industryList.size == 0) {
            dismiss()
        } else {
            industryDataAll.addAll(industryList)

            // A position of -1 means nothing is preselected.
            if (mIdstIdSelPosition != -1) {
                industrySet.add(mIdstIdSelPosition)
            }

            val tfIndustry = findViewById(R.id.tf_industry) as TagFlowLayout
            val industryAdapter = object : TagAdapter<IndustryBean>(industryDataAll){
                override fun getView(parent: FlowLayout?, position: Int, item: IndustryBean?): View {
                    val tvTag = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfIndustry, false) as TextView
                    tvTag.text = item?.name
                    return tvTag
                }

                override fun getCount(): Int {
                    return industryDataAll.size
                }

            }
            industryAdapter.setSelectedList(industrySet)
            tfIndustry.adapter = industryAdapter

            // Reset and confirm read this field, so replacing it here keeps them in step with the
            // layout's current selection.
            tfIndustry.setOnSelectListener {
                industrySet = it
            }

            val reset = findViewById(R.id.reset)
            reset.setOnClick(View.OnClickListener {
                industrySet.clear()
                // Passing the emptied set back to the adapter redraws every tag as unselected.
                industryAdapter.setSelectedList(industrySet)
            })

            val sure = findViewById(R.id.sure)
            // If the selection is {2}, this reports industryDataAll[2].idstId and 2; if it is
            // empty, it reports "0" and -1.
            sure.setOnClick(View.OnClickListener {
                dismiss()
                listener.onSure(
                    if (industrySet.size > 0) industryDataAll[industrySet.toIntArray()[0]].idstId
                    else "0",
                    if (industrySet.size > 0) industrySet.toIntArray()[0]
                    else -1)
            })
        }
    }

    interface OnPopFilterSure {
        fun onSure(idstId: String, selIdstIdPostion: Int)
    }

}
