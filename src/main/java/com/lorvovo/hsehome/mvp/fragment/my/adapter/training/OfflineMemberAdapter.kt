/*
 * Binds offline-session enrolment rows: the photo plus labelled name, mobile, ID, service type,
 * exam session, certificate code and certificate expiry, with a recall button.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.ImageView
import com.lorvovo.hsehome.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean
import com.lorvovo.hsehome.toast.loadOss

class OfflineMemberAdapter(rid:Int, data : MutableList<ZoneLanMemberListOfflineBean>) :BaseQuickAdapter<ZoneLanMemberListOfflineBean,BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: ZoneLanMemberListOfflineBean) {
        helper.getView<ImageView>(R.id.ivPersonalPhoto).loadOss(item.photoUrl)
        helper.setText(R.id.tvStudentName,"姓名："+item.realname)
        helper.setText(R.id.tvContactPhone,"手机号："+item.mobile)
        helper.setText(R.id.tvIdCardNumber,"身份证："+item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,"承包商服务类型："+item.referApplyStr)
        helper.setText(R.id.tvLanTitle,"考试场次："+item.lanTitle)
        helper.setText(R.id.tvCertificateNumber,"培训证书编号："+item.planCertCode)
        // The expiry is converted with toString before formatting, so formatDateOnly receives a
        // string form of certExpireAt.
        helper.setText(R.id.tvCertificateTime,"培训证书有效期至："+DateUtils.formatDateOnly(item.certExpireAt.toString()))
        when(item.applyStatus){
            "0"->{
                //审核中
            }"1" -> {
                //审核通过
            }"2" -> {
                //审核失败
            }
        }
        //设置按钮点击事件
        helper.addOnClickListener(R.id.tvRecall)
    }
}
