/*
 * Shows one purchased course per row with its cover, title and two people-count lines. Items whose
 * cprivUseType is "nend" also show the tvBuyout label. The ivJump child click is registered, but
 * the icon is kept invisible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOss

class PurchaseCourseAdapter(layoutResId:Int,data:List<PurchaseCourseItemBean>):BaseQuickAdapter<PurchaseCourseItemBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean)
    {
        // Clicks on ivJump go to the adapter's item-child click listener; the registration repeats
        // on every bind.
        helper.addOnClickListener(R.id.ivJump)
        val img = helper.getView<ImageView>(R.id.ivCourse)
        img.loadOss(item.courseCoverFileUrl)

        helper.setText(R.id.tvCourseTitle,item.courseTitle)
        helper.setText(R.id.tvCan,mContext.getString(R.string.already_study_people_num_s_people,item.cprivUseNum))
        helper.setText(R.id.tvAlready, mContext.getString(R.string.can_study_people_num_s_people,item.cousreCanUseCount.toString()))

        val buy = helper.getView<TextView>(R.id.tvBuyout)
        // For "nend" items the tvAlready text set above is replaced with the 不限 form. For other
        // items INVISIBLE keeps tvBuyout's space in the layout.
        if(item.cprivUseType == "nend"){
            buy.visibility = View.VISIBLE
            //可学人数显示为 不限
            helper.setText(R.id.tvAlready, mContext.getString(R.string.can_study_people_num,"不限"))
        }else{buy.visibility = View.INVISIBLE}

        val ivJump = helper.getView<ImageView>(R.id.ivJump)
        ivJump.visibility = View.INVISIBLE
    }
}
