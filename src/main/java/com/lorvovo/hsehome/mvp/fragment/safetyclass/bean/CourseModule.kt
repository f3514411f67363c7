/*
 * Expandable group row with item type 1001 whose children are the CourseLesson rows passed to its
 * constructor.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * @Description: 课程模块
 */
class CourseModule(val items: List<CourseLesson>) : AbstractExpandableItem<CourseLesson>(), MultiItemEntity, Serializable {
    /**
     * Returns the constructor list as it is, so expanded lessons keep that order.
     */
    override fun getSubItems() = items

    override fun getItemType() = 1001

    override fun getLevel() = 1001
}
