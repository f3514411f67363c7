/*
 * Holds one service listing as parsed from JSON by Gson, with each field bound to its JSON key
 * through its annotation, and shows it as one item type in a multi-type
 * BaseRecyclerViewAdapterHelper list. Because every constructor parameter has a default, Kotlin
 * emits a no-arg constructor, so keys missing from the JSON keep the defaults shown here.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.ClassificationBean
import java.io.Serializable

/**
 * Java serialization also writes classification, so ClassificationBean must be Serializable as
 * well. approvedReason is typed Any, so Gson keeps whatever JSON type arrives (string, number or
 * map).
 */
data class ServiceListItem (
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("huid")
    val huid: String = "",
    @SerializedName("price_unit_num")
    val priceUnitNum: String = "",
    @SerializedName("release_time")
    val releaseTime: String = "",
    @SerializedName("approved")
    val approved: String = "",
    @SerializedName("approved_reason")
    val approvedReason: Any = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("price_unit")
    val priceUnit: String = "",
    @SerializedName("is_own_expense")
    val isOwnExpense: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("pay_nums")
    val payNums: String = "",
    @SerializedName("visits")
    val visits: Int = 0,
    @SerializedName("question_nums")
    val questionNums: String = "",
    @SerializedName("evaluate_nums")
    val evaluateNums: String = "",
    @SerializedName("report_nums")
    val reportNums: String = "",
    @SerializedName("collection_nums")
    val collectionNums: String = "",
    @SerializedName("score")
    val score: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("experience")
    val experience: String = "",
    @SerializedName("classification")
    val classification: ClassificationBean = ClassificationBean(),
    @SerializedName("es_file_url")
    var esFileUrl: String = ""
): Serializable, MultiItemEntity{
    // The multi-type adapter uses this fixed code to pick the layout registered for it.
    override fun getItemType(): Int = 2003
}
