/*
 * Binds each CommentBean to one list row: avatar, name, time, plain-text content, reply and like
 * counts, like styling and a verification badge. After setting the content, convert posts an
 * EllipsisChecker so the see-all decision waits for layout. Both like states and every badge code
 * set the views explicitly, so a recycled row keeps nothing from its previous comment.
 */
package com.lorvovo.hsehome.comment.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils

class CommentAdapter(layoutResId: Int, data: List<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        val ivUserIcon = helper.getView<ImageView>(R.id.itemIvHead)
        // A positive companyId shows the company logo; zero or a negative id falls back to the
        // user's own avatar.
        ivUserIcon.loadHeadIconOss(if (item.user.companyId > 0) item.user.companyLogoPicUrl else item.user.avatar)

        helper.setText(R.id.itemTvUserName, item.user.showname)

        helper.setText(R.id.itemTvTime, DateUtils.formatMinute(item.time.toString()))


        helper.setText(R.id.itemTvContent, item.content.htmlToPlainText())


        //是否需要查看全文
        val tvContent = helper.getView<TextView>(R.id.itemTvContent)
        // Posting defers the check until the TextView is laid out; run immediately, the view may
        // have no Layout yet, which the checker treats as nothing cut.
        tvContent.post(EllipsisChecker(tvContent, helper))

        helper.setText(R.id.itemTvCommentCount, item.action.reply.num)
        helper.setText(R.id.itemTvZan, item.action.like.num)

        //根据点赞状态展示
        if (item.action.like.status == 1) {
            helper.setTextColor(R.id.itemTvZan, mContext.resources.getColor(R.color.text_green))
            helper.setImageResource(
                R.id.itemIvZan, R.drawable.icon_item_zan_green
            )
        } else {
            helper.setTextColor(R.id.itemTvZan, mContext.resources.getColor(R.color.text_gray_item))
            helper.setImageResource(R.id.itemIvZan, R.drawable.icon_item_zan)
        }

        // Four known codes each pick their own badge drawable; any other code hides the badge.
        when (item.user.verifyCode) {
            "REALNAME" -> {
                helper.setVisible(R.id.itemIvCommentCertified, true)
                helper.setImageResource(
                    R.id.itemIvCommentCertified, R.drawable.user_attest_personal
                )
            }
            "REAL" -> {
                helper.setVisible(R.id.itemIvCommentCertified, true)
                helper.setImageResource(
                    R.id.itemIvCommentCertified, R.drawable.company_enterprise_attest
                )
            }
            "HSE" -> {
                helper.setVisible(R.id.itemIvCommentCertified, true)
                helper.setImageResource(
                    R.id.itemIvCommentCertified, R.drawable.company_agency_attest
                )
            }
            "EXPERT" -> {
                helper.setVisible(R.id.itemIvCommentCertified, true)
                helper.setImageResource(
                    R.id.itemIvCommentCertified, R.drawable.user_attest_expert
                )
            }
            else -> helper.setVisible(R.id.itemIvCommentCertified, false)
        }
    }

    private class EllipsisChecker(
        private val textView: TextView?,
        private val holder: BaseViewHolder
    ) : Runnable {

        override fun run() {
            //判断是否有省略内容
            val ellipsisCount = textView?.layout?.run {
                // Only the last line is checked: if text was cut there, getEllipsisCount returns
                // the hidden character count, e.g. 37, and the label shows; a null layout or 0
                // hides it.
                getEllipsisCount(
                    textView.layout.lineCount - 1
                )
            } ?: 0
            holder.setVisible(R.id.itemTvSeeAll, ellipsisCount > 0)
        }
    }
}
