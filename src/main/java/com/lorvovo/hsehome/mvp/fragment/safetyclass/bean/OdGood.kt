package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

//商品
data class OdGood(
        @SerializedName("og_id")
        var ogId: String = "", //订单商品表id
        @SerializedName("og_od_id")
        var ogOdId: String = "", //关联订单表id
        @SerializedName("og_g_name")
        var ogGName: String = "", //商品名称
        @SerializedName("og_gs_type")
        var ogGsType: String = "", //商品属性类型
        @SerializedName("og_gs_sid")
        var ogGsSid: String = "", //商品属性索引id
        @SerializedName("og_belong_id") var ogBelongId: String = "",
        @SerializedName("og_belong_type")
        var ogBelongType: String = "", //所属分类
        @SerializedName("og_price")
        var ogPrice: String = "", //应付金额
        @SerializedName("og_price_type")
        var ogPriceType: String = "", //付款类型
        @SerializedName("og_params")
        var ogParams: OgParams = OgParams(), //参数
        @SerializedName("og_price_str")
        var ogPriceStr: String = "", //商品价格用户可见显示信息
        @SerializedName("og_create_name")
        var ogCreateName: String = ""
)
