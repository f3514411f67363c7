/*
 * Draws a course catalog with two row kinds registered in init: plain section titles (1001) and
 * lesson rows (1002) showing progress and a colored test-state label. Every entity is cast to
 * CourseItem, so the list may hold only CourseItem objects or binding throws ClassCastException.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem

class CourseDetailCatalogAdapter(data: MutableList<MultiItemEntity>?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    override fun convert(holder: BaseViewHolder?, entity: MultiItemEntity?) {
        val item = entity as CourseItem
        // Any other item type gets no binding at all.
        when (item.itemType) {
            1001 -> {
                holder?.setText(R.id.itemTvTitle, item.cItemName)
            }
            1002 -> {
                holder?.setVisible(R.id.itemIvArrowRight, true)
                holder?.setText(R.id.itemTvTitle, item.cItemName)
                holder?.setProgress(R.id.itemPbProgress, item.finishPct)
                holder?.setText(R.id.itemTvTime, item.testResultLabel)
                // The label text always comes from testResultLabel; only its color depends on
                // testResult, and an unknown state falls back to the same color as not_test.
                when (item.testResult) {
                    "not_start" -> holder?.setTextColor(R.id.itemTvTime, mContext.resources.getColor(R.color.color_blue_rectangle))
                    "not_test" -> holder?.setTextColor(R.id.itemTvTime, mContext.resources.getColor(R.color.text_user_description))
                    "ok" -> holder?.setTextColor(R.id.itemTvTime, mContext.resources.getColor(R.color.text_green))
                    "redo" -> holder?.setTextColor(R.id.itemTvTime, mContext.resources.getColor(R.color.funds_income))
                    else -> holder?.setTextColor(R.id.itemTvTime, mContext.resources.getColor(R.color.text_user_description))
                }
            }
        }
    }

    // 1001：目录标题，1002：目录条目
    init {
        addItemType(1001, R.layout.item_course_detail_catalog_list_title)
        addItemType(1002, R.layout.item_course_detail_catalog_list_item)
    }
}
