/*
 * Shows plain strings as a list, each prefixed with a 1-based number and 、, so the first row reads
 * 1、 followed by its text.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

/**
 * 带序号的文本列表
 */
class NumberedTextAdapter(layoutResId: Int, list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {
    override fun convert(holder: BaseViewHolder?, info: String?) {
        holder?.setText(R.id.itemTvAnswerTitle, "${holder.adapterPosition + 1}、" + info)
    }
}
