/*
 * Shows a service provider row whose content depends on whether objType equals user. A person gets
 * the avatar and personal badges chosen by verifyCode, and anything else gets the company logo and
 * company badges chosen by cpyVerifyCode. Tapping the head image opens the provider's details
 * through ServiceProviderClickListener.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic

class ServiceProviderAdapter(layoutResId: Int, data: List<ServiceProvider>) : BaseQuickAdapter<ServiceProvider, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceProvider) {
        val isUser = item.objType == "user"
        // 点击头像打开服务商详情
        helper.getView<ImageView>(R.id.itemIvHead).setOnClickListener(ServiceProviderClickListener(item, isUser))

        if (isUser) {
            helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.avatarPicUrl)
        } else {
            helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.companyLogoPicUrl)
        }

        helper.setText(R.id.itemTvName, item.providerName)
        val mVerifyView = helper.getView<ImageView>(R.id.itemIvRank)
        // The badge is reset to visible first because a recycled row may have been hidden by an
        // unmatched code; only an unknown code hides it again.
        mVerifyView.visibility = View.VISIBLE
        if (isUser) {
            // Only REALNAME and EXPERT show a personal badge, and a null or any other code hides
            // it.
            when (item.verifyCode) {
                "REALNAME" -> {
                    // 个人实名
                    mVerifyView.loadResourcePic(R.drawable.user_attest_personal)
                }
                "EXPERT" -> {
                    // 个人专家
                    mVerifyView.loadResourcePic(R.drawable.user_attest_expert)
                }
                else -> mVerifyView.visibility = View.GONE
            }
        } else {
            when (item.cpyVerifyCode) {
                "REAL" -> {
                    // 企业实名
                    mVerifyView.loadResourcePic(R.drawable.company_enterprise_attest)
                }
                "HSE" -> {
                    // 企业代安
                    mVerifyView.loadResourcePic(R.drawable.company_agency_attest)
                }
                else -> mVerifyView.visibility = View.GONE
            }
        }
    }
}
