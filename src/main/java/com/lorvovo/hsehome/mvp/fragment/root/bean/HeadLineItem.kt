package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 顶部新闻播报
 */
data class HeadLineItem(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("huid")
    var huid: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("start_time")
    var startTime: String = "",
    @SerializedName("end_time")
    var endTime: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("link")
    var link: String = "",
    @SerializedName("is_deleted")
    var isDeleted: String = "",
    @SerializedName("create_time")
    var createTime: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
) : Serializable
