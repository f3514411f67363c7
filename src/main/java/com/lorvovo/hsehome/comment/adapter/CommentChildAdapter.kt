/*
 * Binds each CommentChild reply to a row with name, formatted time, content, avatar and a
 * verification badge, following the same avatar and badge rules as the top-level comment rows.
 * Unlike those rows, the content is set as-is without HTML conversion, and there is no see-all
 * check.
 */
package com.lorvovo.hsehome.comment.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentChild
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils

class CommentChildAdapter(layoutResId: Int, data: List<CommentChild>?) :
    BaseQuickAdapter<CommentChild, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: CommentChild) {
        helper.setText(R.id.itemTvUserName, item.user.showname)
        helper.setText(R.id.itemTvTime, DateUtils.formatMinute(item.time.toString()))
        helper.setText(R.id.itemTvContent, item.content)

        val ivIcon = helper.getView<ImageView>(R.id.itemIvHead)
        // A positive companyId selects the company logo, otherwise the user's avatar.
        ivIcon.loadHeadIconOss(if (item.user.companyId > 0) item.user.companyLogoPicUrl else item.user.avatar)

        val ivAttest = helper.getView<ImageView>(R.id.itemIvReplyCertified)
        ivAttest.apply {
            // Four known codes show a matching badge; any other code makes it INVISIBLE, so it
            // keeps its space and neighbouring views do not shift.
            when (item.user.verifyCode) {
                "REALNAME" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.user_attest_personal)
                }
                "REAL" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.company_enterprise_attest)
                }
                "HSE" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.company_agency_attest)
                }
                "EXPERT" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.user_attest_expert)
                }
                else -> visibility = View.INVISIBLE
            }
        }


    }

}
