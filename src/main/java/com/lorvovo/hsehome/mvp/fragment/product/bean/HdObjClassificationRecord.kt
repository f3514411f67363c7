/*
 * Describes one classification entry whose parent is named by hhClassificationId.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HdObjClassificationRecord(
    val id: String = "",//	分类ID
    @SerializedName("hh_classification_id")
    val hhClassificationId: String = "",//	父级分类ID
    val name: String = "",//	名称
    @SerializedName("sort_order")
    val sortOrder: String = "",//	排序
) : Serializable
