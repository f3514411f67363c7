package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Int fen, e.g. price 1500 means 15.00. totalPrice arrives from the server and is not
 * computed here. isOwnExpense is a 0/1 Int flag, not a Boolean.
 */
data class GoodsService(
        @SerializedName("id") val id: String = "",  //id
        @SerializedName("cls_id") val clsId: String = "",  //物件id
        @SerializedName("cls_icon") val clsIcon: String = "",  //物件图标
        @SerializedName("name") val name: String = "",  //物件名称
        @SerializedName("quantity") val quantity: Int = 0,  //物件数量
        @SerializedName("price") val price: Int = 0,  //价格 物件单价(单位为分)
        @SerializedName("price_tax") val priceTax: Int = 0,  //含税价格 物件含税单价(单位为分)
        @SerializedName("price_tax_fee") val priceTaxFee: Int = 0,  //含税手续费 物件含税手续费单价
        @SerializedName("final_price") val finalPrice: Int = 0, //最终单价
        @SerializedName("total_price") val totalPrice: Int = 0,  //总价 物件总价(单位为分)=price*quantity
        @SerializedName("price_unit") val priceUnit: String = "",  //计价单位 物件计价单位
        @SerializedName("price_unit_num") val priceUnitNum: Int = 0,  //计价单位量  物件计价单位量
        @SerializedName("is_own_expense") val isOwnExpense: Int = 0  //是否自费 0免费 1自费
) {
}
