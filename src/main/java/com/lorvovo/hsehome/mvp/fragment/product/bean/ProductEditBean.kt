/*
 * Gson maps the snake_case JSON keys onto these mutable properties of a product being edited. A
 * key missing from the JSON leaves the empty-string or empty-list default.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * id has no SerializedName annotation, so it binds to the JSON key id.
 */
data class ProductEditBean(
        var id: String = "",
        @SerializedName("hd_cls_id")
        var hdClsId: String = "",
        @SerializedName("industry_ids")
        var industryIds: List<Int> = emptyList(),
        @SerializedName("hd_is_origin")
        var hdIsOrigin: String = "",
        @SerializedName("hd_pay_type")
        var hdPayType: String = "",
        @SerializedName("hd_pay_value")
        var hdPayValue: String = ""
)
