/*
 * Binds one ProductItemBean per row of a product list: title, date, visit and download counts, an
 * icon and a price. The showPreview flag is fixed at construction. It decides whether each item's
 * hdPreviewStatus switches between a tvGenerated label and the count rows.
 */
package com.lorvovo.hsehome.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.TextHelper

class ProductAdapter(
    layoutResId: Int,
    data: MutableList<ProductItemBean>?,
    private val showPreview: Boolean = false
) :
    BaseQuickAdapter<ProductItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProductItemBean) {
        helper.setText(R.id.itemTvTitle,item.hdTitle)
        helper.setText(R.id.itemTvTime,DateUtils.formatDateOnly(item.hdCreateTime))
        helper.setText(R.id.itemTvSee,item.hdeVisits)
        helper.setText(R.id.itemTvDown,item.hdeDownloadNums)
        // The icon is taken from formatData index 2, and only when there are at least three
        // entries. With fewer, "" is loaded, so the row shows the default icon.
        if(item.formatData.size >= 3){
            val itemIvIcon = helper.getView<ImageView>(R.id.itemIvIcon)
            itemIvIcon.loadOssDefaultHsePic(item.formatData[2])
        } else {
            helper.getView<ImageView>(R.id.itemIvIcon).loadOssDefaultHsePic("")
        }

        // When hdPayType is "1", hdPayValue is divided by 100 before it goes through formatDecimal
        // and the rmb_2f_s format, so 1250 becomes 12.5. Any other pay type shows realPrice
        // unchanged.
        helper.setText(R.id.itemTVPrice, if(item.hdPayType == "1")mContext.getString(R.string.rmb_2f_s, TextHelper.formatDecimal(item.hdPayValue.toFloat()/100)) else item.realPrice)

        if (showPreview) {
            // Only hdPreviewStatus "0" counts as preview: the tvGenerated label shows and the
            // download and visit rows are removed. Any other value reverses both.
            val preview = item.hdPreviewStatus == "0"
            helper.setVisible(R.id.tvGenerated, preview)
            helper.setGone(R.id.llDown, !preview)
            helper.setGone(R.id.llSee, !preview)
        }else{
            helper.setVisible(R.id.tvGenerated, false)
            helper.setGone(R.id.llDown, true)
            helper.setGone(R.id.llSee, true)
        }
    }

}
