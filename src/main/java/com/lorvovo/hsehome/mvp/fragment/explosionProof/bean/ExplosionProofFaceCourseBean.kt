/*
 * Holds one face-to-face course record as parsed from JSON by Gson, with SerializedName mapping
 * the snake_case keys onto these properties. It is Serializable so it can be passed in an Intent
 * or Bundle. As a MultiItemEntity it tells a multi-type RecyclerView adapter which layout to use.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which lets Gson
 * keep these defaults for keys missing from the JSON. Most numeric-looking values, such as
 * courseType defaulting to "0", stay strings, while faNums is an Int. Only example and industries
 * are nullable, and sourceLink is the only var, so it can be replaced after parsing.
 */
data class ExplosionProofFaceCourseBean(

        @SerializedName("fc_id") val fcId: String = "",
        val name: String = "",
        // 课程类型
        @SerializedName("course_type") val courseType: String = "0",
        @SerializedName("learn_time") val learnTime: String = "",
        @SerializedName("learn_price_type") val learnPriceType: String = "",
        @SerializedName("price_from") val priceFrom: String = "",
        @SerializedName("price_to") val priceTo: String = "",
        @SerializedName("contain_travel_expense") val containTravelExpense: String = "",
        @SerializedName("cover_id") val coverId: String = "",
        val brief: String = "",
        val classification: String = "",
        // 适用人群
        @SerializedName("apply_crowd") val applyCrowd: String = "",
        val description: String = "",
        // 大纲
        val outline: String = "",
        // 目的
        val aim: String = "",
        @SerializedName("expert_description") val expertDescription: String = "",
        // 例子
        val example: String? = "",
        @SerializedName("read_num") val readNum: String = "",
        @SerializedName("sort_order") val sortOrder: String = "",
        @SerializedName("create_huid") val createHuid: String = "",
        @SerializedName("hfc_class") val hfcClass: String = "",
        @SerializedName("is_deleted") val isDeleted: String = "",
        @SerializedName("create_time") val createTime: String = "",
        @SerializedName("update_time") val updateTime: String = "",
        // 封面图
        @SerializedName("cover_id_url") val coverIdUrl: String = "",
        @SerializedName("fa_nums") val faNums: Int = 0,
        // 行业分类
        @SerializedName("industries") val industries: List<IndustryBean>? = emptyList(),
    // 课程分类
    @SerializedName("cla_name") val claName: String = "",
    // 跳转链接
    @SerializedName("source_link") var sourceLink: String = "https://www.training-portal.example/"
        ) : Serializable, MultiItemEntity {
        // The adapter calls this for each item to choose its view type. Every instance returns the
        // same EXPLOSION_PROOF_FACE_COURSE constant, so these courses all share one layout in a
        // mixed list.
        override fun getItemType(): Int {
                return EXPLOSION_PROOF_FACE_COURSE
        }
}
