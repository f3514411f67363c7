/*
 * Binds LawDetailBean rows with the law name, the issuing department followed by the effective
 * date in parentheses, and a cancel-collect icon whose taps reach the host as child clicks.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.util.DateUtils

class LawDetailAdapter(layoutResId: Int, data: MutableList<LawDetailBean>) : BaseQuickAdapter<LawDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LawDetailBean) {
        helper.setText(R.id.itemTvTitle, item.lawName)
        // The date goes through DateUtils.formatDateSafe before concatenation.
        helper.setText(R.id.itemTvUserName, item.issutDepartment + "(" + DateUtils.formatDateSafe(item.effectiveDate) + ")")
        helper.addOnClickListener(R.id.itemIvCancelCollect)
    }

}
