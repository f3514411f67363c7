/*
 * Binds each certificate-holder row: a numbered heading, personal and certificate fields, a photo,
 * and two tappable regions whose taps the adapter forwards to its child-click listener. The list
 * and the row layout come from the constructor, and BaseQuickAdapter calls convert each time it
 * binds a row.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.ImageView
import com.lorvovo.hsehome.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.ChineseNumberUtils

class ApplyCertAdapter(rId : Int, data:MutableList<ZoneCertUnlanListBean>) : BaseQuickAdapter<ZoneCertUnlanListBean, BaseViewHolder>(rId,data) {
    override fun convert(helper: BaseViewHolder, item: ZoneCertUnlanListBean) {
        // The heading number counts from one using the row's layout position, so the first row
        // passes 1 and the fifth row passes 5.
        helper.setText(R.id.tvApplyTitle,"报名${ChineseNumberUtils.toChineseNumber(helper.layoutPosition+1)}")
        helper.setText(R.id.tvStudentName,item.realname)
        helper.setText(R.id.tvContactPhone,item.mobile)
        helper.setText(R.id.tvIdCardNumber,item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,item.referApplyStr)
        helper.setText(R.id.tvTrainingCertificateNumber,item.planCertCode)
        helper.setText(R.id.tvCertificateValidityPeriod,DateUtils.formatDateOnly(item.certExpireAt.toString()))
        helper.getView<ImageView>(R.id.ivPersonalPhoto).loadOss(item.photoUrl)
        helper.addOnClickListener(R.id.llContractorServicesType)
        helper.addOnClickListener(R.id.rlPreviewCertificate)
    }

}
