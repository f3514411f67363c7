/*
 * Holds one service order's detail as parsed from JSON by Gson, each property bound to its
 * snake_case key through @SerializedName. Besides flat order fields such as ids, status codes,
 * amounts and times, it nests four sub-objects (GoodsService, GoodsAdjust, ScoreInfo, RefundInfo)
 * that Gson fills the same way from their own JSON objects.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * the object through it, and any key absent from the response keeps its default of 0, an empty
 * string or a default-constructed nested object. Amounts are mostly Int, but odServiceFee is a
 * String. odCreatedTime is a Long, while the other time fields are Int.
 */
data class ServiceOrderDetail(
        @SerializedName("od_id")
        val odId: Int = 0,//订单id
        @SerializedName("od_title")
        val odTitle: String = "",//订单标题
        @SerializedName("od_number")
        val odNumber: String = "",//订单号
        @SerializedName("od_can_complete_time")
        val odCanCompleteTime: Int = 0,//可以完成时间
        @SerializedName("od_created_time")
        val odCreatedTime: Long = 0,//创建时间
        @SerializedName("od_belong_uid")
        val odBelongUid: Int = 0,//买家id
        @SerializedName("od_earning_uid")
        val odEarningUid: Int = 0,//商家id
        @SerializedName("od_status")
        val odStatus: Int = 0,//状态码
        @SerializedName("od_pay_status")
        val odPayStatus: Int = 0,//支付状态码
        @SerializedName("od_comment_status")
        val odCommentStatus: Int = 0,//评论状态码
        @SerializedName("od_refund_status")
        val odRefundStatus: Int = 0,//退款状态码
        @SerializedName("od_price")
        val odPrice: Int = 0,//总价格
        @SerializedName("od_pay_type")
        val odPayType: String = "",//支付方式
        @SerializedName("od_refund_fee")
        val odRefundFee: Int = 0,//退款金额
        @SerializedName("od_refund_fee_rate")
        val odRefundFeeRate: Int = 0,//退款费用比率
        @SerializedName("od_auto_cancel_time")
        val odAutoCancelTime: Int = 0,//自动取消时间
        @SerializedName("ra_autorefund_time")
        val raAutorefundTime: Int = 0,//自动退款时间
        @SerializedName("od_status_label")
        val odStatusLabel: String = "",//状态标签
        @SerializedName("od_belong_uname")
        val odBelongUname: String = "",//下单用户
        @SerializedName("od_earning_uname")
        val odEarningUname: String = "",//接单用户
        @SerializedName("od_service_fee")
        val odServiceFee: String = "",//服务费用
        @SerializedName("goods_service")
        val goodsService: GoodsService = GoodsService(),//服务信息
        @SerializedName("goods_adjust")
        val goodsAdjust: GoodsAdjust = GoodsAdjust(),//订单调整
        @SerializedName("im_accid")
        val imAccid: String = "",//IM账号id
        @SerializedName("score_info")
        val scoreInfo: ScoreInfo = ScoreInfo(),//评分信息
        @SerializedName("refund_info")
        val refundInfo: RefundInfo = RefundInfo(),//退款信息
        @SerializedName("od_can_wd_time")
        val odCanWdTime: Int = 0,//能提现时间
        @SerializedName("od_customer_refund_fee")
        val odCustomerRefundFee: Int = 0,//客户退款费用
        @SerializedName("od_seller_refund_fee")
        val odSellerRefundFee: Int = 0//商家退款费用
)
