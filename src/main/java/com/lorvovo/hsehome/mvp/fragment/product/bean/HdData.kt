/*
 * Holds the fields of an hd entry, including title, category, industry IDs, payment type and
 * price, and the uploaded file's id, size and extension. Gson maps each field to its snake_case
 * JSON key, and Serializable lets the object be passed whole.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps these defaults
 * for missing keys, for example hdPayType "3" and hdPayValue "0".
 */
data class HdData(
    @SerializedName("hd_title")
    var hdTitle:String="",
    @SerializedName("hd_cls_id")
    var hdClsId:String="",
    @SerializedName("industry_ids")
    var industryIds:List<Int> = emptyList(),
    @SerializedName("hd_is_origin")
    var hdIsOrigin:String="",
    @SerializedName("hd_pay_type")
    var hdPayType:String="3",//付费方式
    @SerializedName("hd_pay_value")
    var hdPayValue:String="0",//商品价格
    @SerializedName("hd_file_id")
    var hdFileId:String="",//文件id
    @SerializedName("hd_filesize")
    var hdFilesize:Int=0,//大小
    @SerializedName("hd_ext")
    var hdExt:String="",//类型
) : Serializable
