/*
 * Binds selectable certificate rows: the photo, labelled personal and certificate fields, and a
 * checkbox that mirrors each item's isCheck flag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.CheckBox
import com.lorvovo.hsehome.util.DateUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.toast.loadOss

/**
 * 可选证书
 */
class SelectableCertAdapter(rid:Int, data : MutableList<ZoneCertUnlanListBean>) : BaseQuickAdapter<ZoneCertUnlanListBean,BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: ZoneCertUnlanListBean) {
        helper.getView<ImageView>(R.id.ivPersonalPhoto).loadOss(item.photoUrl)
        helper.setText(R.id.tvStudentName,"姓名："+item.realname)
        helper.setText(R.id.tvContactPhone,"手机号："+item.mobile)
        helper.setText(R.id.tvIdCardNumber,"身份证："+item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,"承包商服务类型："+item.referApplyStr)
        helper.setText(R.id.tvCertificateNumber,"培训证书编号："+item.planCertCode)
        helper.setText(R.id.tvCertificateTime,"培训证书有效期至："+DateUtils.formatDateOnly(item.certExpireAt.toString()))

        val ivsSelect = helper.getView<CheckBox>(R.id.cbSelect)
        // Any non-zero isCheck ticks the box, so 1 shows it checked and 0 unchecked. The state is
        // set on every bind because the CheckBox is recycled and would otherwise keep another
        // row's state.
        ivsSelect.isChecked = item.isCheck != 0
        // Taps reach the child-click listener. Because isChecked is rebuilt from isCheck, a toggle
        // not written back to the item is lost on rebind.
        helper.addOnClickListener(R.id.cbSelect)
    }
}
