/*
 * Groups a titled, linked list of Item entries as one Serializable adapter row of type
 * SAFETY_CLASS_DISCOUNT.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class DiscountCourse(
    val title: String = "",
    val link: String = "",
    val items: List<Item> = listOf()
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        return SAFETY_CLASS_DISCOUNT
    }
}
