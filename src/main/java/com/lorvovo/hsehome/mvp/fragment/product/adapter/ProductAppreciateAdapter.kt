/*
 * Fills each appreciation row with the appreciating user's avatar and a certification badge. The
 * badge comes from FileFormatUtils.getAttestIcon applied to that user's verifyCode, and
 * loadResourcePic draws it.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductAppreciate
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic

class ProductAppreciateAdapter(layoutResId: Int, data: List<ProductAppreciate>) : BaseQuickAdapter<ProductAppreciate, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProductAppreciate) {
        // Both views read through item.appreciateUser, so every item needs that user set.
        helper.getView<ImageView>(R.id.ivUserHead).loadHeadIconOss(item.appreciateUser.avatarPicUrl)
        helper.getView<ImageView>(R.id.ivCertified).loadResourcePic(FileFormatUtils.getAttestIcon(item.appreciateUser.verifyCode))
    }
}
