/*
 * Maps one ranking entry from JSON, with Gson's SerializedName annotations linking each snake_case
 * key to a camelCase property.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and Gson then
 * keeps these defaults for keys missing from the JSON. Most fields, publish_nums included, are
 * Strings defaulting to empty, while utype and is_self are Ints defaulting to 0.
 */
data class ProductRankBean(

        @SerializedName("id")
        var id: String = "",

        @SerializedName("huid")
        var huid: String = "",

        @SerializedName("cpy_id")
        var cpyId: String = "",

        @SerializedName("publish_nums")
        var publishNums: String = "",

        @SerializedName("time_zone")
        var timeZone: String = "",

        @SerializedName("list_type")
        var listType: String = "",

        @SerializedName("label")
        var label: String = "",

        @SerializedName("delete_time")
        var deleteTime: String = "",

        @SerializedName("create_time")
        var createTime: String = "",

        @SerializedName("update_time")
        var updateTime: String = "",

        @SerializedName("utype")
        var utype: Int = 0,

        @SerializedName("showname")
        var showname: String = "",

        @SerializedName("obj_verify_code")
        var objVerifyCode: String = "",

        @SerializedName("avatar_url")
        var avatarUrl: String = "",

        @SerializedName("is_self")
        var isSelf: Int = 0
):Serializable{
}
