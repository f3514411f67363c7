/*
 * Describes one purchasable item mapped by Gson from snake_case JSON keys: its price as a raw
 * value and as display strings, two parameter values with integer references, and the chosen
 * ItemParam entries.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor that Gson can use,
 * and keys absent from the JSON keep these defaults rather than becoming null; Java serialization
 * of an instance fails unless ItemParam is Serializable too.
 */
data class CcPurchaseItemsJson(
        @SerializedName("item_type")  var itemType:String="",//采购项目唯一标志符
        @SerializedName("item_name")  var itemName:String="",//采购项目名称
        @SerializedName("item_desc")  var itemDesc:String="",//采购项目说明
        @SerializedName("item_price")  var itemPrice:String="",//项目单位价格
        @SerializedName("item_price_str")  var itemPriceStr:String="",//项目单位价格  字符串
        @SerializedName("item_price_refer_str")  var itemPriceReferStr :String="",
        @SerializedName("item_params_01")  var itemParams01:String="",//项目参数1
        @SerializedName("item_params_02")  var itemParams02:String="",//项目参数2
        @SerializedName("item_params_refer_01")  var itemParamsRefer01:Int=0,//采购项目参数1参照
        @SerializedName("item_params_refer_02")  var itemParamsRefer02:Int=0,//采购项目参数2参照
        @SerializedName("item_check_status")  var itemCheckStatus:String="",
        @SerializedName("item_price_type")  var itemPriceType:String="",//项目的价格类型
        @SerializedName("item_type_icon")  var itemTypeIcon:String="",//项目的 icon 图标
        @SerializedName("item_params")  var itemParams:List<ItemParam> = arrayListOf()//项目选择的参数
) :Serializable
