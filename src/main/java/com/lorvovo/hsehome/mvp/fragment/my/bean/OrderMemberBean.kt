/*
 * Holds one order record decoded from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName so the Kotlin names may differ from the wire names. Nearly every value,
 * including prices, statuses and timestamps, is kept as a String, while the group discount is a
 * Long and goods and accounts are nested objects. Every property is a read-only val with a
 * default, so a decoded instance is filled in once and then only read.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so a key
 * absent from the JSON keeps its default: an empty string, an empty goods list, zero discount or a
 * freshly built FundsAccount and VbaAccount.
 */
data class OrderMemberBean(
    @SerializedName("od_id")
    val odId: String = "",
    @SerializedName("od_number")
    val odNumber: String = "",
    @SerializedName("od_title")
    val odTitle: String = "",
    @SerializedName("od_belong_id")
    val odBelongId: String = "",
    @SerializedName("od_belong_type")
    val odBelongType: String = "",
    @SerializedName("od_earning_id")
    val odEarningId: String = "",
    @SerializedName("od_earning_type")
    val odEarningType: String = "",
    @SerializedName("od_status")
    val odStatus: String = "",
    @SerializedName("od_refund_status")
    val odRefundStatus: String = "",
    @SerializedName("od_pay_status")
    val odPayStatus: String = "",
    @SerializedName("od_price")
    val odPrice: String = "",
    @SerializedName("od_price_type")
    val odPriceType: String = "",
    @SerializedName("od_goods_type")
    val odGoodsType: String = "",
    @SerializedName("od_pay_type")
    val odPayType: String = "",
    @SerializedName("od_created_at")
    val odCreatedAt: String = "",
    @SerializedName("od_pay_at")
    val odPayAt: String = "",
    @SerializedName("od_expire_at")
    val odExpireAt: String = "",
    @SerializedName("od_goods")
    val odGoods: List<OdGoodsMember> = listOf(),
    @SerializedName("od_price_str")
    val odPriceStr: String = "",
    @SerializedName("od_pay_type_str")
    val odPayTypeStr: String = "",
    @SerializedName("od_status_label")
    val odStatusLabel: String = "",
    @SerializedName("od_belong_name")
    val odBelongName: String = "",
    @SerializedName("od_earning_name")
    val odEarningName: String = "",
    @SerializedName("od_belong_obj")
    val odBelongObj: String = "",
    @SerializedName("od_earning_obj")
    val odEarningObj: String = "",
    @SerializedName("group_discount_price")
    val groupDiscountPrice: Long = 0,
    @SerializedName("funds_account")
    val fundsAccount: FundsAccount = FundsAccount(),
    @SerializedName("vba_account")
    val vbaAccount: VbaAccount = VbaAccount(),
    @SerializedName("od_invite_code")
    val odInviteCode: String = "",
)
