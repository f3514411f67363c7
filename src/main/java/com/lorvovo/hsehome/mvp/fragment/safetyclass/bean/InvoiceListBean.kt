/*
 * Holds one order record from a JSON invoice list, mapping each snake_case JSON key to a property
 * through Gson's @SerializedName. Every scalar field, including prices, times and status codes, is
 * kept as a String, and nested data comes in as a list of OdGood and a single OdExtraParams
 * object. The order's invoice state sits next to its order and payment state, so one record can
 * show both.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can therefore build an instance with the defaults already in place and then overwrite only
 * the keys present in the JSON. A key missing from the response leaves an empty string, an empty
 * goods list or a fresh OdExtraParams. For example, a response without od_invoice_no yields
 * odInvoiceNo == "". Status values such as odStatus or odInvoiceStatus arrive as raw codes, with
 * the ready-made label carried separately in odStatusLabel.
 */
data class InvoiceListBean(
    /**
     * 订单id
     */
    @SerializedName("od_id")
    var odId: String = "",
    /**
     * 订单号
     */
    @SerializedName("od_number")
    var odNumber: String = "",
    /**
     * 标题
     */
    @SerializedName("od_title")
    var odTitle: String = "",
    @SerializedName("od_belong_id")
    var odBelongId: String = "",
    @SerializedName("od_belong_type")
    var odBelongType: String = "",
    @SerializedName("od_earning_id")
    var odEarningId: String = "",
    /**
     * 收益类型
     */
    @SerializedName("od_earning_type")
    var odEarningType: String = "",
    /**
     * 订单状态
     */
    @SerializedName("od_status")
    var odStatus: String = "",
    /**
     * 退款状态
     */
    @SerializedName("od_refund_status")
    var odRefundStatus: String = "",
    /**
     * 付款状态
     */
    @SerializedName("od_pay_status")
    var odPayStatus: String = "",
    @SerializedName("od_price")
    var odPrice: String = "",
    @SerializedName("od_price_type")
    var odPriceType: String = "",
    /**
     * 商品类型
     */
    @SerializedName("od_goods_type")
    var odGoodsType: String = "",
    /**
     * 付款类型
     */
    @SerializedName("od_pay_type")
    var odPayType: String = "",
    /**
     * 创建时间
     */
    @SerializedName("od_created_at")
    var odCreatedAt: String = "",
    /**
     * 付款时间
     */
    @SerializedName("od_pay_at")
    var odPayAt: String = "",
    /**
     * 过期时间
     */
    @SerializedName("od_expire_at")
    var odExpireAt: String = "",
    /**
     * 发票id
     */
    @SerializedName("od_invoice_id")
    var odInvoiceId: String = "",
    /**
     * 发票状态
     */
    @SerializedName("od_invoice_status")
    var odInvoiceStatus: String = "",
    /**
     * 发票拒绝原因
     */
    @SerializedName("od_invoice_refuse_reason")
    var odInvoiceRefuseReason: String = "",
    @SerializedName("od_invoice_apply_at")
    var odInvoiceApplyAt: String = "",
    @SerializedName("od_invoice_total_fee")
    var odInvoiceTotalFee: String = "",
    @SerializedName("od_goods")
    var odGoods: List<OdGood> = listOf(),
    @SerializedName("od_price_str")
    var odPriceStr: String = "",
    @SerializedName("od_origin_price_str")
    var odOriginPriceStr: String = "",
    @SerializedName("od_pay_type_str")
    var odPayTypeStr: String = "",
    @SerializedName("od_status_label")
    var odStatusLabel: String = "",
    @SerializedName("od_belong_name")
    var odBelongName: String = "",
    @SerializedName("od_earning_name")
    var odEarningName: String = "",
    @SerializedName("od_invoice_title")
    var odInvoiceTitle: String = "",
    @SerializedName("od_invoice_no")
    var odInvoiceNo: String = "",
    @SerializedName("od_extra_params")
    var odExtraParams: OdExtraParams = OdExtraParams()
)
