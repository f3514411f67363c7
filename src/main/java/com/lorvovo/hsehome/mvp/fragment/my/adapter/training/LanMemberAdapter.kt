/*
 * Binds editable application rows: a numbered heading, personal fields, service type, the chosen
 * study plan, a photo slot, and five tappable controls forwarded to the adapter's child-click
 * listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.util.ChineseNumberUtils

/**
 * 报名列表
 */
class LanMemberAdapter(rid:Int,data : MutableList<ZoneLanMemberListBean>) : BaseQuickAdapter<ZoneLanMemberListBean, BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: ZoneLanMemberListBean) {
        // Numbering counts from one using the layout position, so the row at position 0 passes 1.
        helper.setText(R.id.tvApplyTitle,"申请${ChineseNumberUtils.toChineseNumber(helper.layoutPosition+1)}")
        helper.setText(R.id.etStudentName,item.realname)
        helper.setText(R.id.etContactPhone,item.mobile)
        helper.setText(R.id.etIdCardNumber,item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,item.referApplyStr)
        helper.setText(R.id.tvStudyPlanName,item.lanTitle)

        //设置图片
        if(item.photoUrl.isNotEmpty()){
            //有头像
            helper.getView<ImageView>(R.id.ivPersonalPhoto).loadOss(item.photoUrl)
            helper.setText(R.id.tvUpload,"重新上传")
        }else{
            //没头像
            helper.getView<ImageView>(R.id.ivPersonalPhoto).loadResourcePic(R.drawable.icon_study_supervision_head_default)
            helper.setText(R.id.tvUpload,"上传")
        }
        //设置按钮点击事件
        helper.addOnClickListener(R.id.llRegistrationTraining)
        helper.addOnClickListener(R.id.llContractorServicesType)
        helper.addOnClickListener(R.id.tvUpload)
        helper.addOnClickListener(R.id.rlPreviewCertificate)
        helper.addOnClickListener(R.id.tvDelete)
    }
}
