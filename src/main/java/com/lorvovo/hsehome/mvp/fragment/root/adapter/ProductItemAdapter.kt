/*
 * Renders ProductItemBean rows in a product list: title, a format icon chosen from hdFormatId
 * through FileFormatUtils, visit and download counts, uploader name, an original marker and a
 * price.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.TextHelper

class ProductItemAdapter(layoutResId: Int, list: MutableList<ProductItemBean>?) : BaseQuickAdapter<ProductItemBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: ProductItemBean) {
        helper.setText(R.id.tv_title, item.hdTitle)
        helper.getView<ImageView>(R.id.itemIvIcon).loadOssDefaultHsePic(FileFormatUtils.getFormatIconUrl(item.hdFormatId))
        helper.setText(R.id.itemTvSee, item.hdeVisits)
        helper.setText(R.id.itemTvDown, item.hdeDownloadNums)
        // Only hdObjType "company" shows companyName; any other value, empty included, shows
        // showname.
        helper.setText(R.id.itemTvUserName, if (item.hdObjType == "company") {
            item.companyName
        } else {
            item.showname
        })
        // The original marker shows only when hdIsOrigin is exactly "1".
        helper.setVisible(R.id.itemIvOriginal, item.hdIsOrigin == "1")
        // For hdPayType "1", hdPayValue is divided by 100 before formatting, so "1250" becomes
        // 12.5; otherwise the realPrice text is shown. A non-numeric hdPayValue makes toFloat
        // throw.
        helper.setText(R.id.itemTVPrice, if (item.hdPayType == "1") {
            mContext.getString(R.string.rmb_2f_s, TextHelper.formatDecimal(item.hdPayValue.toFloat() / 100))
        } else {
            item.realPrice
        })
    }
}
