/*
 * Holds one goods entry of a course record as a Gson-mapped value object. Each @SerializedName
 * binds a snake_case JSON key to a camelCase property, and the nested cog_params object decodes
 * into CogParams. Implementing Serializable lets the whole object, including its CogParams, go
 * through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * any key missing from the JSON keeps its default value. All prices and cog_buy_num are strings,
 * so callers must parse them before doing arithmetic.
 */
data class CoGoods (
    @SerializedName("course_cover_file_id")
    var courseCoverFileId: String = "",
    @SerializedName("cog_id")
    var cogId: String = "" ,

    @SerializedName("co_id")
    var coId: String = "" ,
    @SerializedName("cog_gid")
    var cogGid: String = "" ,

    @SerializedName("course_id")
    var courseId: String = "" ,
    @SerializedName("cog_sku_id")
    var cogSkuId: String = "" ,
    @SerializedName("cog_sku_index")
    var cogSkuIndex: String = "" ,
    @SerializedName("cog_price")
    var cogPrice: String = "" ,
    @SerializedName("cog_discount_price")
    var cogDiscountPrice: String = "" ,
    @SerializedName("cog_base_price")
    var cogBasePrice: String = "" ,
    @SerializedName("cog_sale_price")
    var cogSalePrice: String = "" ,
    @SerializedName("cog_final_price")
    var cogFinalPrice: String = "" ,
    @SerializedName("cog_g_name")
    var cogGName: String = "" ,
    @SerializedName("cog_g_code")
    var cogGCode: String = "" ,
    @SerializedName("cog_intro")
    var cogIntro: String = "" ,
    @SerializedName("cog_buy_num")
    var cogBuyNum: String = "" ,
    @SerializedName("cog_params")
    var cogParams: CogParams =  CogParams(),
    @SerializedName("course_code")
    var courseCode: String = "" ,
    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "" ,

    @SerializedName("course_cpy_name")
    var courseCpyName: String = ""

):Serializable {
}
