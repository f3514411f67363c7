/*
 * Binds ProductItemBean rows with an icon picked from the file format id, the title, visit and
 * download counts, the owner name, and a price label chosen by hdPayType.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.TextHelper

class ProductItemAdapter(layoutResId:Int,data:List<ProductItemBean>):BaseQuickAdapter<ProductItemBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: ProductItemBean)
    {
        val img = helper.getView<ImageView>(R.id.itemIvIcon)
        img.loadOssDefaultHsePic(FileFormatUtils.getFormatIconUrl(item.hdFormatId))

        helper.setText(R.id.itemTvTitle,item.hdTitle)
        helper.setText(R.id.itemTvSee,item.hdeVisits)
        helper.setText(R.id.itemTvDown,item.hdeDownloadNums)
        // Items whose hdObjType is "company" show companyName; any other hdObjType shows showname.
        helper.setText(R.id.itemTvUserName,if(item.hdObjType == "company"){item.companyName}else{item.showname})

        // Type "1" treats hdPayValue as hundredths, so 1250 becomes 12.5, which
        // TextHelper.formatDecimal formats after the ¥ sign. Type "2" shows the raw value after
        // 积分, and type "3" shows 免费.
        val money = when(item.hdPayType){
            "1" -> "¥ ${TextHelper.formatDecimal(item.hdPayValue.toInt()/100f)}"
            "2" -> "积分 ${item.hdPayValue}"
            "3" -> "免费"
            else -> {
                // An unknown pay type is logged and leaves the price text empty.
                Logger.e("未知的价格类型：${item.hdPayType}")
                ""
            }
        }
        helper.setText(R.id.itemTVPrice,money)
    }
}
