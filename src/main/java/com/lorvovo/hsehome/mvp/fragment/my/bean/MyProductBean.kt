/*
 * Holds one product record as Gson reads it from JSON, with @SerializedName mapping the snake_case
 * keys onto camelCase properties. Counts, prices and times all arrive as strings, and format_data
 * arrives as a list of strings. Serializable lets the whole object be written into a stream or an
 * Android Bundle.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson builds each
 * object through that constructor, so any key absent from the JSON keeps its empty string or empty
 * list instead of becoming null.
 */
data class MyProductBean(

    @SerializedName("hd_id")
    var hdId: String = "",
    @SerializedName("hd_title")
    var hdTitle: String = "",
    @SerializedName("hd_format_id")
    var hdFormatId: String = "",
    @SerializedName("hd_file_type")
    var hdFileType: String = "",
    @SerializedName("hd_pay_type")
    var hdPayType: String = "",
    @SerializedName("hd_pay_value")
    var hdPayValue: String = "",
    @SerializedName("hd_create_time")
    var hdCreateTime: String = "",
    @SerializedName("hm_type")
    var hmType: String = "",
    @SerializedName("hde_pay_nums")
    var hdePayNums: String = "",
    @SerializedName("hde_visits")
    var hdeVisits: String = "",
    @SerializedName("hde_comment_nums")
    var hdeCommentNums: String = "",
    @SerializedName("hde_collection_nums")
    var hdeCollectionNums: String = "",
    @SerializedName("hde_download_nums")
    var hdeDownloadNums: String = "",
    @SerializedName("hc_id")
    var hcId: String = "",
    @SerializedName("hc_title")
    var hcTitle: String = "",
    @SerializedName("hd_pay_value_str")
    var hdPayValueStr: String = "",
    @SerializedName("format_data")
    var formatData: List<String> = emptyList()
) : Serializable
