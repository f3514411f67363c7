/*
 * Binds each demand item into a reused list row: title, brief and a price line, then colors the
 * row by its status. A status of 0 gets the red price and dark text with the finish badge hidden.
 * Any other status, or a null item, turns price, hint and title gray and shows the badge.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import org.jetbrains.anko.textColor

class ExplosionProofDemandAdapter(layoutResId: Int, data: List<ExplosionProofDemandBean>) : BaseQuickAdapter<ExplosionProofDemandBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, bean: ExplosionProofDemandBean?) {
        helper.setText(R.id.tvTitle, bean?.title)
        helper.setText(R.id.itemTvContent, bean?.brief)
        // A rewardDefined of 0 shows the literal 面议 text. Otherwise min and max are each divided
        // by 100, so 50000 and 120000 show as ¥500-¥1200.
        helper.setText(R.id.itemTvPrice, if (bean?.rewardDefined == 0) "面议" else "¥" + bean?.rewardMin?.div(100) + "-¥" + bean?.rewardMax?.div(100))

        val mPriceView = helper.getView<TextView>(R.id.itemTvPrice)
        val mFinishView = helper.getView<ImageView>(R.id.itemIvFinish)
        val mPriceHintView = helper.getView<TextView>(R.id.itemTvPriceHint)
        val mTitleView = helper.getView<TextView>(R.id.tvTitle)

        // Both branches set all four properties because rows are reused and would otherwise keep
        // the previous item's colors and badge.
        if (bean?.osrStatus == 0) {
            mPriceView.textColor = mContext.resources.getColor(R.color.standard_money_red)
            mFinishView.visibility = View.GONE
            mPriceHintView.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
            mTitleView.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
        } else {
            mPriceView.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
            mFinishView.visibility = View.VISIBLE
            mPriceHintView.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
            mTitleView.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
        }
    }
}
