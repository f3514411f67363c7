/*
 * Binds leaderboard rows with a rank number, title, publish count, avatar and certification badge,
 * and styles the first three places with medal borders and colours. Two flags set from outside
 * change the output. hideTopThree makes the numbering start at 4 and drops all medal styling.
 * showSelfTag lets the viewer's own row show a tag. The setters only store the flags, so rows
 * already on screen change only when they are bound again.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.view.View
import org.jetbrains.anko.textColor
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankBean
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic

class ProductRankAdapter(layoutResId: Int, data: MutableList<ProductRankBean>?) : BaseQuickAdapter<ProductRankBean, BaseViewHolder>(layoutResId, data) {

    private var showSelfTag = false
    private var hideTopThree = false

    /**
     * The rank comes from layoutPosition, the row's place in the RecyclerView, not from the item:
     * row 0 shows 1 normally and 4 when hideTopThree is set.
     */
    override fun convert(helper: BaseViewHolder, item: ProductRankBean) {
        // ranks start at 4 when the top three are hidden
        helper.setText(R.id.tvRank, mContext.getString(R.string.no_, if (hideTopThree) helper.layoutPosition + 4 else helper.layoutPosition + 1))

        helper.setText(R.id.tvTitle, item.showname)
        helper.setText(R.id.tvPartCount, mContext.getString(R.string._part, item.publishNums))
        val ivBorder = helper.getView<ImageView>(R.id.ivBorder)
        val tvRank = helper.getView<TextView>(R.id.tvRank)
        // Reset to visible on every bind because a recycled holder may still be GONE from an
        // earlier row.
        ivBorder.visibility = View.VISIBLE

        if (!hideTopThree) {
            when (helper.layoutPosition) {
                0 -> {
                    ivBorder.setImageResource(R.drawable.icon_ranking_first)
                    tvRank.textColor = ContextCompat.getColor(mContext, R.color.yellow_F8A502)
                }
                1 -> {
                    ivBorder.setImageResource(R.drawable.icon_ranking_second)
                    tvRank.textColor = ContextCompat.getColor(mContext, R.color.grey_6D8088)
                }
                2 -> {
                    ivBorder.setImageResource(R.drawable.icon_ranking_third)
                    tvRank.textColor = ContextCompat.getColor(mContext, R.color.orange_DD7548)
                }
                else -> {
                    ivBorder.visibility = View.GONE
                    tvRank.textColor = ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
                }
            }
        } else {
            ivBorder.visibility = View.GONE
            tvRank.textColor = ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
        }

        // Visible only when showSelfTag is on, the top three are not hidden and the item's isSelf
        // is 1; otherwise it is GONE.
        helper.setGone(R.id.tvIsMe, showSelfTag && !hideTopThree && item.isSelf == 1)
        val ivHead = helper.getView<ImageView>(R.id.itemIvHead)
        ivHead.loadHeadIconOss(item.avatarUrl)
        val ivVip = helper.getView<ImageView>(R.id.itemIvRank)
        ivVip.loadResourcePic(FileFormatUtils.getAttestIcon(item.objVerifyCode))
    }

    fun setShowSelfTag(showSelfTag: Boolean) {
        this.showSelfTag = showSelfTag
    }

    fun setHideTopThree(hideTopThree: Boolean) {
        this.hideTopThree = hideTopThree
    }
}
