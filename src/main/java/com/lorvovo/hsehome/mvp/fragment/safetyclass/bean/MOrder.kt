/*
 * Holds one order record read from JSON, with Gson mapping each snake_case key to a property
 * through its SerializedName annotation. Every field is a String that defaults to empty, except
 * the nested goods object, which defaults to a new CoGoods. Implementing Serializable lets
 * instances go through Java serialization, which also needs CoGoods to be serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor; Gson uses it, and
 * keys absent from the JSON keep "" or a new CoGoods. Prices and times are kept as raw strings, so
 * callers must parse them before comparing or doing arithmetic. The status label reads the
 * od_status_label key, not a co_ key.
 */
data class MOrder(

	/**
	 * 订单id
	 */
	@SerializedName("co_id")
	var coId: String = "",

	/**
	 * 下单人id
	 */
	@SerializedName("co_customer_uid")
	var coCustomerUid: String = "",

	/**
	 * 标题
	 */
	@SerializedName("co_title")
	var coTitle: String = "",

	/**
	 * 购买来源
	 */
	@SerializedName("co_buy_type")
	var coBuyType: String = "",

	/**
	 * 参考价格
	 */
	@SerializedName("co_price")
	var coPrice: String = "",

	/**
	 * 优惠后的价格
	 */
	@SerializedName("co_discount_price")
	var coDiscountPrice: String = "",

	/**
	 * 订单类型
	 */
	@SerializedName("co_type")
	var coType: String = "",

	/**
	 * 订单号
	 */
	@SerializedName("co_num")
	var coNum: String = "",

	/**
	 * 交易流水号
	 */
	@SerializedName("co_trans_num")
	var coTransNum: String = "",

	/**
	 * 支付方式
	 */
	@SerializedName("co_pay_type")
	var coPayType: String = "",

	/**
	 * 订单状态码
	 */
	@SerializedName("co_status")
	var coStatus: String = "",

	/**
	 * 退款状态
	 */
	@SerializedName("co_refund_status")
	var coRefundStatus: String = "",

	/**
	 * 订单状态
	 */
	@SerializedName("od_status_label")
	var odStatusLabel: String = "",

	/**
	 * 支付状态
	 */
	@SerializedName("co_pay_status")
	var coPayStatus: String = "",

	/**
	 * 创建时间
	 */
	@SerializedName("co_created_at")
	var coCreatedAt: String = "",

	/**
	 * 更新时间
	 */
	@SerializedName("co_updated_at")
	var coUpdatedAt: String = "",

	/**
	 * 失效时间
	 */
	@SerializedName("co_invalid_at")
	var coInvalidAt: String = "",

	/**
	 * 实际过期时间
	 */
	@SerializedName("co_real_invalid_at")
	var coRealInvalidAt: String = "",

	/**
	 * 支付时间
	 */
	@SerializedName("co_pay_at")
	var coPayAt: String = "",

	/**
	 * 价格设置时间
	 */
	@SerializedName("co_price_updated_at")
	var coPriceUpdatedAt: String = "",


	/**
	 * 订单来源
	 */
	@SerializedName("co_from")
	var coFrom: String = "",

	/**
	 * 下单前填写的信息
	 */
	@SerializedName("co_customer_comment")
	var coCustomerComment: String = "",

	/**
	 * 无效原因
	 */
	@SerializedName("co_invalid_reasons")
	var coInvalidReasons: String = "",

	/**
	 * 后台备注
	 */
	@SerializedName("co_admin_comment")
	var coAdminComment: String = "",

	@SerializedName("co_goods")
	var coGoods: CoGoods = CoGoods(),

) : Serializable
