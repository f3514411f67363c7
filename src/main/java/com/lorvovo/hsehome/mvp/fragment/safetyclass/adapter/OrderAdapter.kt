/*
 * Binds one order per row: its cover image, title, seller name, discount, paid price and, outside
 * personal mode, the buyer count.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MOrder
import com.lorvovo.hsehome.toast.loadOss

class OrderAdapter(layoutId: Int, data: MutableList<MOrder>?) :
        BaseQuickAdapter<MOrder, BaseViewHolder>(layoutId, data) {
    /**
     * Read once when the adapter is built, so a later switch of personal mode needs a new adapter
     * before the learn count changes.
     */
    private val showLearnNum = !UserUtils.isPersonalMode()

    override fun convert(holder: BaseViewHolder?, order: MOrder?) {
        order?.coGoods?.courseCoverFileUrl?.let {
            holder?.getView<ImageView>(R.id.itemIvPic)?.loadOss(it)
        }
        holder?.setText(R.id.itemTvTitle, order?.coTitle)
        holder?.setText(R.id.itemTvUserName, order?.coGoods?.courseCpyName)
        // Amounts are divided by 100 before formatting, so a coDiscountPrice of 1500 reaches the
        // format string as 15.0; the order and both prices must be non-null.
        holder?.setText(R.id.itemTvDiscount, "已优惠：" + mContext.getString(R.string.rmb_2f_s1, order?.coDiscountPrice!!.toFloat() / 100))
        holder?.getView<TextView>(R.id.itemTvDiscount)?.visibility =
                if (order?.coDiscountPrice!!.toFloat() == 0f) View.GONE else View.VISIBLE
        holder?.setText(R.id.itemTvPayPrice,
                mContext.getString(R.string.rmb_2f_s1, order!!.coPrice!!.toFloat() / 100))
        holder?.setVisible(R.id.itemTvLearnNum, showLearnNum)
        holder?.setText(R.id.itemTvLearnNum, mContext.getString(R.string.learn_num_s_people, order?.coGoods?.cogBuyNum))
    }
}
