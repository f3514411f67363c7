/*
 * Shows a list of law entries: each row takes the item's lawName and puts it in the tvLawName text
 * view of the row layout passed to the constructor.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean

class LawDetailAdapter(layoutResId: Int, data: MutableList<LawDetailBean>) : BaseQuickAdapter<LawDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LawDetailBean) {
        helper.setText(R.id.tvLawName, item.lawName)
    }
}
