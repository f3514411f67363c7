/*
 * Binds each OfficialServiceRequest into a list row, showing the title, the brief, a price text
 * and colours that mark the request as ongoing or ended.
 */
package com.lorvovo.hsehome.service.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import org.jetbrains.anko.textColor

class OfficialServiceAdapter(layout: Int, data: List<OfficialServiceRequest>) : BaseQuickAdapter<OfficialServiceRequest, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder, item: OfficialServiceRequest?) {
        helper.setText(R.id.itemTvTitle, item?.title)
        helper.setText(R.id.itemTvContent, item?.brief)
        // A rewardDefined of 0 shows 面议 (negotiable). Any other value shows a range with both
        // rewards divided by 100, so integer rewards 5000 and 20000 read ¥50-¥200. A null item
        // falls into the range branch and prints null for both ends.
        helper.setText(R.id.itemTvPrice, if (item?.rewardDefined == 0) {
            "面议"
        } else {
            "¥${item?.let { it.rewardMin / 100 }}-¥${item?.let { it.rewardMax / 100 }}"
        })
        val itemTvPrice = helper.getView<TextView>(R.id.itemTvPrice)
        val itemIvFinish = helper.getView<ImageView>(R.id.itemIvFinish)
        val itemTvPriceHint = helper.getView<TextView>(R.id.itemTvPriceHint)
        val itemTvTitle = helper.getView<TextView>(R.id.itemTvTitle)
        // An osrStatus of 0 keeps the row in its active colours with the finished mark hidden. Any
        // other status, or a null item, greys out the price, hint and title and shows the finished
        // mark. Both branches set every view because rows are reused.
        if (item?.osrStatus == 0) {//进行中
            itemTvPrice.textColor = mContext.resources.getColor(R.color.standard_money_red)
            itemIvFinish.visibility = View.GONE
            itemTvPriceHint.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
            itemTvTitle.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
        } else {//已结束
            itemTvPrice.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
            itemIvFinish.visibility = View.VISIBLE
            itemTvPriceHint.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
            itemTvTitle.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
        }
    }
}
