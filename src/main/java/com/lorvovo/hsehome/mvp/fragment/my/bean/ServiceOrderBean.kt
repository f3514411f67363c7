/*
 * Holds one service order parsed from JSON by Gson, including nested GoodsService and GoodsAdjust
 * objects.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName ties a property to its snake_case JSON key, so renaming a property does not
 * change the key it reads. Note that od_sv_id maps to odServiceId, unlike the other keys, which
 * keep their od prefix. Because every parameter has a default, Kotlin generates a no-argument
 * constructor, which lets Gson keep these defaults for any key the response omits.
 */
data class ServiceOrderBean(
    @SerializedName("od_id")
    val odId: Int = 0,
    @SerializedName("od_title")
    val odTitle: String = "",
    @SerializedName("od_number")
    val odNumber: String = "",
    @SerializedName("od_created_time")
    val odCreatedTime: Int = 0,
    @SerializedName("od_belong_uid")
    val odBelongUid: Int = 0,
    @SerializedName("od_earning_uid")
    val odEarningUid: Int = 0,
    @SerializedName("od_status")
    val odStatus: Int = 0,
    @SerializedName("od_pay_status")
    val odPayStatus: Int = 0,
    @SerializedName("od_comment_status")
    val odCommentStatus: Int = 0,
    @SerializedName("od_refund_status")
    val odRefundStatus: Int = 0,
    @SerializedName("od_price")
    val odPrice: Int = 0,
    @SerializedName("od_pay_type")
    val odPayType: String = "",
    @SerializedName("od_refund_fee")
    val odRefundFee: Int = 0,
    @SerializedName("od_refund_fee_rate")
    val odRefundFeeRate: Int = 0,
    @SerializedName("od_auto_cancel_time")
    val odAutoCancelTime: Int = 0,
    @SerializedName("od_status_label")
    val odStatusLabel: String = "",
    @SerializedName("od_belong_uname")
    val odBelongUname: String = "",
    @SerializedName("od_earning_uname")
    val odEarningUname: String = "",
    @SerializedName("goods_service")
    val goodsService: GoodsService = GoodsService(),
    @SerializedName("goods_adjust")
    val goodsAdjust: GoodsAdjust = GoodsAdjust(),
    @SerializedName("od_sv_id")
    val odServiceId: String = ""
)
