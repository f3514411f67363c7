/*
 * Binds each ApplyMemberListBean into a member row with name and nickname, avatar, a verification
 * badge and a check marker. Holders are reused, so each bind sets both the shown and hidden state
 * of the badge and the marker.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean
import com.lorvovo.hsehome.toast.loadOss

class ApplyMemberAdapter(layoutResId: Int, data: MutableList<ApplyMemberListBean>) : BaseQuickAdapter<ApplyMemberListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ApplyMemberListBean) {
        // The nickname sits in full-width parentheses after the name, e.g. name "A" and nickname
        // "b" give "A（b）".
        helper.setText(R.id.tvUserName, item.name + "（" + item.nickname + "）")
        helper.getView<ImageView>(R.id.itemIvHead).loadOss(item.avatarPicUrl)
        val tvCheck = helper.getView<TextView>(R.id.itemTvCheck)
        val ivAuthentication = helper.getView<ImageView>(R.id.ivAuthentication)
        // Reset to VISIBLE first because a recycled holder may still be INVISIBLE from an earlier
        // row; only REALNAME and EXPERT get a badge.
        ivAuthentication.visibility = View.VISIBLE
        when (item.verifyCode) {
            "REALNAME" -> ivAuthentication.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.user_attest_personal))
            "EXPERT" -> ivAuthentication.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.user_attest_expert))
            else -> ivAuthentication.visibility = View.INVISIBLE
        }
        // Only applyStatus 0 shows itemTvCheck; every other value hides it as INVISIBLE, which
        // keeps its layout space.
        if (item.applyStatus != 0) tvCheck.visibility = View.INVISIBLE
        else tvCheck.visibility = View.VISIBLE
    }
}
