/*
 * Puts each plain string into the tvTag view of the layout given to the constructor.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

class StringListAdapter(i: Int, mutableList: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(i, mutableList) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvTag, item)
    }
}
