package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

//参数
data class OgParams(
        @SerializedName("is_renew_buy")
    var isRenewBuy: Int = 0,
        @SerializedName("og_price")
    var ogPrice: Int = 0, //成员实际支付价格
        @SerializedName("og_origin_price")
    var ogOriginPrice: Int = 0, //成员原始商品价格
        @SerializedName("og_discount_type")
    var ogDiscountType: Int = 0, //优惠方式
        @SerializedName("og_discount_value")
    var ogDiscountValue: Int = 0, //减免金额/折扣率
        @SerializedName("mem_duration")
    var memDuration: Int = 0, //会员时长
        @SerializedName("mem_duration_unit")
    var memDurationUnit: String = "", //会员时长单位
        @SerializedName("hmgt_can_down_doc")
    var hmgtCanDownDoc: Int = 0, //是否允许下载文档和标准
        @SerializedName("mem_duration_str")
    var memDurationStr: String = ""
)
