/*
 * Binds each ordered good to a row showing its name, and uses the constructor flag to pick which
 * person and which price string appear.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGood

class ChildOrderProductAdapter(layoutResId: Int, data: List<OdGood>, private val showCreator: Boolean) :
    BaseQuickAdapter<OdGood, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OdGood) {
        helper.setText(R.id.itemTvTitle, item.ogGName)
        // With showCreator true the row shows ogCreateName and ogPriceStr; otherwise it shows
        // odBelongName and ogOriginPriceStr.
        if (showCreator) {
            helper.setText(R.id.itemTvUserName, item.ogCreateName)
            helper.setText(R.id.itemTvPrice, item.ogPriceStr)
        } else {
            helper.setText(R.id.itemTvUserName, item.odBelongName)
            helper.setText(R.id.itemTvPrice, item.ogOriginPriceStr)
        }
    }
}
