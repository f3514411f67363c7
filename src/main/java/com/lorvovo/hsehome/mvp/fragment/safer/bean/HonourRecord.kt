/*
 * Holds one honour record that Gson parses, with each property bound to its snake_case JSON key
 * through @SerializedName; sort order and times are kept as Strings.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HonourRecord(
    @SerializedName("huhr_id")
    val huhrId: String = "",
    @SerializedName("huid")
    val huid: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("pic_url")
    var picUrl: String = "",
    @SerializedName("sort_order")
    val sortOrder: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    @SerializedName("huhr_status")
    val huhrStatus: String = "",
    @SerializedName("pic_url_link")
    var picUrlLink: String = "",
):Serializable
