/*
 * Holds one form-field description that Gson fills from snake_case JSON keys; its properties are
 * mutable so they can change after decoding, and Serializable permits Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Param(
        //标签
        @SerializedName("label")
        var label: String = "",

        //输入类型
        @SerializedName("input_type")
        var inputType: String = "",

        //输入提示
        @SerializedName("hint")
        var hint: String = "",

        //是否显示
        @SerializedName("show")
        var show: Int = 0,

        //字段名
        @SerializedName("field")
        var field: String = "",

        //对应字段值
        @SerializedName("value")
        var value: String = ""

) : Serializable
