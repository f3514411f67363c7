/*
 * Binds each ordered good to a row with its title, a format name looked up in the stored
 * file-format list, and a format icon. Depending on showAuthor, it also shows either the author or
 * the buyer, each with its matching price string.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGood
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class OrderProductAdapter(layoutResId: Int, data: List<OdGood>, private val showAuthor: Boolean) :
    BaseQuickAdapter<OdGood, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OdGood) {
        // Stays "未知" when the stored list is null or no entry's id matches hdFormatId; if ids
        // repeat, the last match wins because the loop never stops early.
        var format = "未知"
        StorageDataUtils.getFileFormatList()?.let {
            for (fileFormatBean in it) {
                if (fileFormatBean.id == item.ogParams.hdFormatId) {
                    format = fileFormatBean.format
                }
            }
        }
        helper.setText(R.id.tvProductTitle, item.ogGName)
        helper.setText(R.id.tvProductFormat, "格式：${format}")

        val icon = helper.getView<ImageView>(R.id.ivProductIcon)
        icon.loadOssDefaultHsePic(FileFormatUtils.getFormatIconUrl(item.ogParams.hdFormatId))

        if (showAuthor) {
            helper.setText(R.id.tvProductAuthor, "作者：${item.ogCreateName}")
            helper.setText(R.id.tvProductPrice, item.ogPriceStr)
        } else {
            helper.setText(R.id.tvProductAuthor, "购买者：${item.odBelongName}")
            helper.setText(R.id.tvProductPrice, item.ogOriginPriceStr)
        }
    }
}
