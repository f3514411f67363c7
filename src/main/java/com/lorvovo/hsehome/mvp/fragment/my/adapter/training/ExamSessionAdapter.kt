/*
 * Binds exam-session rows: the title, a sign-up button whose text and background reflect capacity,
 * the headcount line, and the session content converted from HTML to text with line breaks.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.toast.htmlToTextWithBreaks

class ExamSessionAdapter(rid:Int,data : MutableList<ZoneStudyPlanListBean>) : BaseQuickAdapter<ZoneStudyPlanListBean, BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: ZoneStudyPlanListBean) {
        helper.setText(R.id.tvExamName,item.lanTitle)
        // maxApplyNums and applyNum are numeric strings parsed on every bind. A positive maximum
        // acts as a cap, and zero means no cap is shown.
        if(item.maxApplyNums.toInt() > 0){
            // The row counts as full once the count reaches the cap: applyNum "30" with
            // maxApplyNums "30" shows the full label on gray and the line "报名人数：30/30".
            if(item.applyNum.toInt() >= item.maxApplyNums.toInt()){
                helper.getView<TextView>(R.id.tvConfirm).text = "人数已满"
                // Every branch loads a color resource as a drawable and sets it as the background,
                // since a recycled row would otherwise keep the previous background.
                val drawableRegistration = ContextCompat.getDrawable(mContext, R.color.gray_767778)
                helper.getView<TextView>(R.id.tvConfirm).background = drawableRegistration
            }else{
                helper.getView<TextView>(R.id.tvConfirm).text = "前往报名"
                val drawableRegistration = ContextCompat.getDrawable(mContext, R.color.green_50AA00)
                helper.getView<TextView>(R.id.tvConfirm).background = drawableRegistration
            }
            helper.setText(R.id.tvPeopleNumber,"报名人数："+item.applyNum+"/"+item.maxApplyNums)
        }else if(item.maxApplyNums.toInt() == 0){
            helper.getView<TextView>(R.id.tvConfirm).text = "前往报名"
            val drawableRegistration = ContextCompat.getDrawable(mContext, R.color.green_50AA00)
            helper.getView<TextView>(R.id.tvConfirm).background = drawableRegistration
            helper.setText(R.id.tvPeopleNumber,"报名人数："+item.applyNum)
        }
        helper.setText(R.id.tvExamContent, htmlToTextWithBreaks(item.lanContent))
    }
}
