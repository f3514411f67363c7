/*
 * Binds each InspectionDetailBean to one list row, filling its name, task count, category and four
 * status counts, plus a new-item badge. It also registers four tappable sections whose clicks
 * reach the adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.inspection

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

class InspectionDetailAdapter(layoutResId: Int, data: MutableList<InspectionDetailBean>?) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionDetailBean?) {
        item?.let {
            helper.setText(R.id.tvName, item.cpName)
            // The task count is passed as a format argument to the inspection_count_ string, so
            // the wording comes from resources.
            helper.setText(R.id.tvTask, mContext.getString(R.string.inspection_count_, item.cpTaskCount))
            // Categories longer than 10 characters are cut to their first 9 plus "...". For
            // example, 12 characters show as 9 and the ellipsis, while 10 or fewer show whole.
            helper.setText(R.id.stvSort, if (item.cpCategoryStr.length > 10)  item.cpCategoryStr.substring(0,9) +"..." else  item.cpCategoryStr)
            helper.setText(R.id.tvFirstCount, item.cpRunningCount)
            helper.setText(R.id.tvSecondCount, item.cpNormalCount)
            helper.setText(R.id.tvThirdCount, item.cpExceptionCount)
            helper.setText(R.id.tvFourthCount, item.cpFinishCount)
            helper.addOnClickListener(R.id.llFirst)
            helper.addOnClickListener(R.id.llSecond)
            helper.addOnClickListener(R.id.llThird)
            helper.addOnClickListener(R.id.llFourth)
            // setGone with true shows the badge and with false removes it from layout, so it
            // appears only when isRead is "0".
            helper.setGone(R.id.ivNew, item.isRead == "0")
        }

    }
}
