/*
 * Binds each Expert into a list row, showing the avatar, a verification badge chosen by
 * verifyCode, the display name and the details text.
 */
package com.lorvovo.hsehome.service.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic

class ExpertAdapter(layout: Int, data: List<Expert>) : BaseQuickAdapter<Expert, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder, item: Expert) {
        //加载用户图标
        helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.nowAvatarPicUrl)

        //加载用户类型图标
        helper.getView<ImageView>(R.id.itemIvRank).visibility = View.VISIBLE
        // Only REALNAME, HSE, REAL and EXPERT get a badge, and any other code hides the icon. The
        // icon is made visible just before this because rows are recycled, so a row hidden for an
        // earlier item would otherwise stay hidden.
        when (item.verifyCode) {
            "REALNAME" -> helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_personal)
            "HSE" -> helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_agency_attest)
            "REAL" -> helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_enterprise_attest)
            "EXPERT" -> helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_expert)
            else -> helper.getView<ImageView>(R.id.itemIvRank).visibility = View.GONE
        }

        helper.setText(R.id.itemTvName, item.showname)
        helper.setText(R.id.itemTvTitle, item.details)
    }
}
