package com.lorvovo.hsehome.mvp.fragment.my.adapter.inspection

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

class InspectionDetailAdapter(layoutResId: Int, data: MutableList<InspectionDetailBean>?) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionDetailBean?) {
        item?.let {
            helper.q(R.id.tvName, item.cpName)
            helper.q(R.id.tvTask, mContext.getString(R.string.inspection_count_, item.cpTaskCount))
            // A category longer than 10 characters keeps its first 9 and gains "...". A
            // 12-character name shows as 9 characters plus "...", and a 10-character name is shown
            // whole.
            helper.q(R.id.stvSort, if (item.cpCategoryStr.length > 10)  item.cpCategoryStr.substring(0,9) +"..." else  item.cpCategoryStr)
            helper.q(R.id.tvFirstCount, item.cpRunningCount)
            helper.q(R.id.tvSecondCount, item.cpNormalCount)
            helper.q(R.id.tvThirdCount, item.cpExceptionCount)
            helper.q(R.id.tvFourthCount, item.cpFinishCount)
            helper.c(R.id.llFirst)
            helper.c(R.id.llSecond)
            helper.c(R.id.llThird)
            helper.c(R.id.llFourth)
            // The flag is true only when isRead is exactly the string "0". Any other value gives
            // false, including null.
            helper.l(R.id.ivNew, item.isRead == "0")
        }

    }
}
