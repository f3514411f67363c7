/*
 * Holds one service price entry that Gson reads from JSON, and turns its price_type into a list
 * view type so a multi-type adapter can choose a row layout for the entry.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ServiceReferPriceItem(

    @SerializedName("type")
    var type: String = "",

    @SerializedName("type_icon")
    var typeIcon: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("price_type")
    var priceType: String = "", // range

    @SerializedName("desc")
    var desc: String = "",

    @SerializedName("price")
    var price: Int = 0,

    @SerializedName("price_unit")
    var priceUnit: String = "",

    @SerializedName("price_str")
    var priceStr: String = "",

    @SerializedName("item_check_status")
    var itemCheckStatus: String = "0",

    @SerializedName("params")
    var params: List<Param?>? = listOf()

) : MultiItemEntity {
    /**
     * Maps priceType to a view type: "range" gives 1, "range_per" gives 2, and "fix_per" or any
     * other string, including the empty default, gives 3.
     */
    override fun getItemType(): Int {
        /**
         * 1: range 范围价格
         * 2: range_per 范围百分比价格
         * 3: fix_per 百分比价格及其他
         */
        return when (this.priceType) {
            "range" -> {
                1
            }
            "range_per" -> {
                2
            }
            "fix_per" -> {
                3
            }
            else -> {
                3
            }
        }
    }

}
