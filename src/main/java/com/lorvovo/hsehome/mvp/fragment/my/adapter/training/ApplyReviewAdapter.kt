/*
 * Binds enrolment-review rows: the photo, labelled personal fields, the chosen training, and a
 * review-status line driven by applyStatus. Rows are recycled, so each status branch sets both the
 * status text and whether the remarks line is visible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.toast.loadOss

/**
 * 审核适配器
 */
class ApplyReviewAdapter(rid : Int,data:MutableList<ZoneLanMemberListBean>) : BaseQuickAdapter<ZoneLanMemberListBean,BaseViewHolder>(rid,data) {
    override fun convert(helper: BaseViewHolder, item: ZoneLanMemberListBean) {
        helper.getView<ImageView>(R.id.ivPersonalPhoto).loadOss(item.photoUrl)
        helper.setText(R.id.tvStudentName,"姓名："+item.realname)
        helper.setText(R.id.tvContactPhone,"手机号："+item.mobile)
        helper.setText(R.id.tvIdCardNumber,"身份证："+item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,"承包商服务类型："+item.referApplyStr)
        helper.setText(R.id.tvRegistrationTraining,"报名培训："+item.lanTitle)
        // applyStatus is compared as a string. "0" and "1" hide the remarks line, while "2" fills
        // it with refuseReason and shows it.
        when(item.applyStatus){
            "0"->{
                //审核中
                helper.getView<TextView>(R.id.tvRegistrationReviewStatus).text ="报名审核情况：专区管理审核中"
                helper.getView<TextView>(R.id.tvRegistrationReviewRemarks).visibility = View.GONE
            }"1" -> {
                //审核通过
                helper.getView<TextView>(R.id.tvRegistrationReviewStatus).text ="报名审核情况：专区管理已通过"
                helper.getView<TextView>(R.id.tvRegistrationReviewRemarks).visibility = View.GONE
            }"2" -> {
                //审核失败
                helper.getView<TextView>(R.id.tvRegistrationReviewStatus).text ="报名审核情况：专区管理未通过"
                helper.getView<TextView>(R.id.tvRegistrationReviewRemarks).text =
                    "报名审核备注："+item.refuseReason
                // Visibility has to be set back to VISIBLE here, because an earlier bind with
                // status "0" or "1" may have left this recycled view GONE.
                helper.getView<TextView>(R.id.tvRegistrationReviewRemarks).visibility = View.VISIBLE
            }
        }
        //设置按钮点击事件
        helper.addOnClickListener(R.id.tvRecall)
        helper.addOnClickListener(R.id.tvResubmit)
    }
}
