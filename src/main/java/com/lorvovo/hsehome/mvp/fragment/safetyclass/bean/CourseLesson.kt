/*
 * Leaf lesson row for the list adapter, holding only a progress value.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * @Description: 具体课程内容
 */
data class CourseLesson(val progress: Int) : MultiItemEntity, Serializable {
    /**
     * Type 1002 keeps lessons distinct from CourseModule's 1001.
     */
    override fun getItemType() = 1002
}
