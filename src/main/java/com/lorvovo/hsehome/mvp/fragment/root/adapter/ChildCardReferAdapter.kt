/*
 * Binds each ChildCardItem to a two-text row, putting cardReferVal in filterBack and cardTitle in
 * search_content; when the holder is null, nothing is bound.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.root.bean.ChildCardItem

class ChildCardReferAdapter(layoutResId: Int, data: List<ChildCardItem>) : BaseQuickAdapter<ChildCardItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ChildCardItem?) {
        helper?.setText(R.id.filterBack, item?.cardReferVal)
        helper?.setText(R.id.search_content, item?.cardTitle)
    }
}
