/*
 * Binds member rows: the photo, labelled name, mobile, ID and service type, a status line for the
 * two known status codes, and an edit button.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.training

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean
import com.lorvovo.hsehome.toast.loadOss

class CzmgMemberAdapter(rid:Int, data : MutableList<CzmgMemberListBean>) : BaseQuickAdapter<CzmgMemberListBean,BaseViewHolder>(rid,data){
    override fun convert(helper: BaseViewHolder, item: CzmgMemberListBean) {
        helper.getView<ImageView>(R.id.ivPeopleHead).loadOss(item.photoUrl)
        helper.setText(R.id.tvStudentName,"姓名："+item.realname)
        helper.setText(R.id.tvMobile,"手机号："+item.mobile)
        helper.setText(R.id.tvIdCardNumber,"身份证："+item.nationalId)
        helper.setText(R.id.tvContractorsServiceType,"承包商服务类型："+item.referApplyStr)
        // status is a string code, and only "0" and "1" write a label. The literal sits on the
        // left of each comparison.
        if("0" == item.status){
            helper.setText(R.id.tvStatus,"状态：未激活")
        }else if("1" == item.status){
            helper.setText(R.id.tvStatus,"状态：正常")
        }
        //设置按钮点击事件
        helper.addOnClickListener(R.id.tvEdit)
    }
}
