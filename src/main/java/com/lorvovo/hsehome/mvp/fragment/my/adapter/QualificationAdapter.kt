/*
 * Binds each ProveRecordItem by putting its name into txtPropertyName.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem

class QualificationAdapter(layoutResId: Int, data: MutableList<ProveRecordItem>) :
    BaseQuickAdapter<ProveRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProveRecordItem) {
        helper.setText(R.id.txtPropertyName, item.name)

    }

}
