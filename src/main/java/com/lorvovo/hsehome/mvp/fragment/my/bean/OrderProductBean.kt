/*
 * Holds one order as the server sends it, for Gson to fill from JSON. Each property is bound to
 * its snake_case key by @SerializedName. Amounts, statuses, types and times all arrive as strings,
 * and some come paired with ready-made display text such as od_price_str or od_status_label. The
 * goods list and the funds account are nested objects, parsed the same way.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM. Gson can build the object through it, which leaves a key missing from the JSON at its empty
 * string, empty list or fresh FundsAccount().
 */
data class OrderProductBean(
    // 订单ID
    @SerializedName("od_id") val odId: String = "",
    // 订单编号
    @SerializedName("od_number") val odNumber: String = "",
    // 订单标题
    @SerializedName("od_title") val odTitle: String = "",
    // 所属对象ID
    @SerializedName("od_belong_id") val odBelongId: String = "",
    // 所属对象类型
    @SerializedName("od_belong_type") val odBelongType: String = "",
    // 收益对象ID
    @SerializedName("od_earning_id") val odEarningId: String = "",
    // 收益对象类型
    @SerializedName("od_earning_type") val odEarningType: String = "",
    // 订单状态
    @SerializedName("od_status") val odStatus: String = "",
    // 退款状态
    @SerializedName("od_refund_status") val odRefundStatus: String = "",
    // 支付状态
    @SerializedName("od_pay_status") val odPayStatus: String = "",
    // 订单金额
    @SerializedName("od_price") val odPrice: String = "",
    // 订单金额类型
    @SerializedName("od_price_type") val odPriceType: String = "",
    // 订单商品类型
    @SerializedName("od_goods_type") val odGoodsType: String = "",
    // 订单支付方式
    @SerializedName("od_pay_type") val odPayType: String = "",
    // 订单创建时间
    @SerializedName("od_created_at") val odCreatedAt: String = "",
    // 订单支付时间
    @SerializedName("od_pay_at") val odPayAt: String = "",
    // 订单过期时间
    @SerializedName("od_expire_at") val odExpireAt: String = "",
    // 订单商品列表
    @SerializedName("od_goods") val odGoods: List<OdGood> = listOf(),
    // 订单金额文本
    @SerializedName("od_price_str") val odPriceStr: String = "",
    // 支付方式文本
    @SerializedName("od_pay_type_str") val odPayTypeStr: String = "",
    // 订单状态文本
    @SerializedName("od_status_label") val odStatusLabel: String = "",
    // 所属对象名称
    @SerializedName("od_belong_name") val odBelongName: String = "",
    // 收益对象名称
    @SerializedName("od_earning_name") val odEarningName: String = "",
    // 订单所属对象
    @SerializedName("od_belong_obj") val odBelongObj: String = "",
    // 订单所属的收益对象
    @SerializedName("od_earning_obj") val odEarningObj: String = "",
    // 订单所属的资金账户
    @SerializedName("funds_account") val fundsAccount: FundsAccount = FundsAccount()
)
