/*
 * Binds a flat list of course catalog rows, each cast to CourseItem, to one of two layouts chosen
 * by item type. Rows of type 1001 show only a chapter name. Rows of type 1002 show a lesson name
 * and a duration in minutes and seconds, and this adapter hides their progress bar.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursedetail

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem

/**
 * 课程章节的Adapter
 * */
class CourseDetailCatalogAdapter(list: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        //第一个参数对应item的getItemType，第二个参数为对应的布局
        //type为1001
        addItemType(1001, R.layout.item_course_detail_catalog_list_title)
        //type为1002
        addItemType(1002, R.layout.item_course_detail_catalog_list_item)
    }
    /**
     * 每个课程item的布局
     * 包括：章节标题，课程名称、课程时长。
     * */
    override fun convert(helper: BaseViewHolder?, entity: MultiItemEntity?) {
        // Every entry must be a CourseItem; any other type, or null, makes this cast throw before
        // anything is bound.
        val item = entity as CourseItem
        when (item.itemType) {
            1001 ->
                //设置标题
                helper?.setText(R.id.itemTvName, item.cItemName)

            // Both duration strings must be non-empty even though only one is read, and the chosen
            // one must parse as a whole number of seconds; for example "125" gives 125/60 = 2 and
            // 125%60 = 5, shown as 2分5秒.
            1002 -> {

                //设置进度条不可见
                helper?.setVisible(R.id.itemPbProgress, false)

                //设置课程标题
                helper?.setText(R.id.itemTvName, item.cItemName)

                //视频时长和非视频时长都不为空时，设置时长
                if (!item.duration.isNullOrEmpty() &&
                    !item.cfUnrealDuration.isNullOrEmpty()
                ) {

                    //非视频时长为-1时，使用视频时长
                    val time = (if (item.cfUnrealDuration == "-1") item.duration else item.cfUnrealDuration)
                        .toString().toLong()
                    //设置时长
                    helper?.setText(
                        R.id.itemTvTime,
                        "${time / 60}分${time % 60}秒"
                    )
                } else {
                    // Clearing the text keeps a reused row from showing an earlier lesson's
                    // duration.
                    helper?.setText(R.id.itemTvTime, "")
                }
            }

            else -> {}
        }
    }
}
