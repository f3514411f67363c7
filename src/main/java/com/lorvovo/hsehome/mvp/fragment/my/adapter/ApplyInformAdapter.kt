/*
 * Binds each ApplyInformBean into a list row with title, content, a date range and a read count,
 * through BaseQuickAdapter's convert callback.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.util.DateUtils

class ApplyInformAdapter(layoutResId: Int, data: MutableList<ApplyInformBean>) : BaseQuickAdapter<ApplyInformBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ApplyInformBean) {
        helper.setText(R.id.itemTvTitle, item.lanTitle)
        helper.setText(R.id.itemTvContent, item.lanContent)
        // Both timestamps go through toString before DateUtils.formatDateOnly, and the two
        // formatted dates fill the two slots of apply_inform_list_time.
        helper.setText(R.id.itemTvTime, mContext.getString(R.string.apply_inform_list_time, DateUtils.formatDateOnly(item.startTime.toString()), DateUtils.formatDateOnly(item.endTime.toString())))
        helper.setText(R.id.itemTvRead, "${item.readNum}人已读")
    }
}
