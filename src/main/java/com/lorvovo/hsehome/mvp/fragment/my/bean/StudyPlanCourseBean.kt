/*
 * Splits PurchaseCourseItemBean entries into three lists read from the c_items, b_items and
 * a_items JSON keys, each list empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StudyPlanCourseBean(
    @SerializedName("c_items")
    var cItems: List<PurchaseCourseItemBean> = listOf(),
    @SerializedName("b_items")
    var bItems: List<PurchaseCourseItemBean> = listOf(),
    @SerializedName("a_items")
    var aItems: List<PurchaseCourseItemBean> = listOf()
) : Serializable
