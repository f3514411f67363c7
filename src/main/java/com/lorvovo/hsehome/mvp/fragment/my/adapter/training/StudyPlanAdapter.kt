/*
 * Binds study-plan rows: the plan title, start and end dates, progress as a percentage, learning
 * status, certificate code, and certificate issue and expiry dates, with a dash for missing
 * certificate values.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.util.DateUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanList

class StudyPlanAdapter(rid:Int,data : MutableList<StudyPlanList>) : BaseQuickAdapter<StudyPlanList,BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: StudyPlanList) {
        helper.setText(R.id.tvStudyPlanName,"计划名称："+item.planTitle)
        helper.setText(R.id.tvStudyPlanStartTime,"开始时间："+DateUtils.formatDateOnly(item.planStartTime.toString()))
        helper.setText(R.id.tvStudyPlanEndTime,"结束时间："+DateUtils.formatDateOnly(item.planEndTime.toString()))
        // planProgress is shown as given with a percent sign appended, so 45 renders as
        // "学习进度：45%".
        helper.setText(R.id.tvStudyPlanSchedule,"学习进度："+item.planProgress+"%")
        helper.setText(R.id.tvStudyPlanStateContent,"学习状态："+item.planLearnStatusStr)
        helper.setText(R.id.tvStudyPlanCertificate,"证书编号："+if(item.planCertCode.isEmpty())"-" else item.planCertCode)
        // An issue time that is an empty string or "0" shows "-" instead of a date. certExpireAt
        // on the next line follows the same rule.
        helper.setText(R.id.tvCertificateSendTime,"证书发放时间："+if(item.certCreatedAt.isEmpty() || item.certCreatedAt == "0") "-" else DateUtils.formatDateOnly(item.certCreatedAt.toString()))
        helper.setText(R.id.tvCertificateEndTime,"证书过期时间："+if(item.certExpireAt.isEmpty() || item.certExpireAt == "0") "-" else DateUtils.formatDateOnly(item.certExpireAt.toString()))
    }
}
