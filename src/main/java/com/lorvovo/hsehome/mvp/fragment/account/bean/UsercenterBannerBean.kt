/*
 * Holds one banner entry read from JSON by Gson, with each property tied to its snake_case key
 * through @SerializedName, and Serializable so a whole instance can be passed between components.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * leaving empty strings for keys missing from the JSON; os is the only nullable property, so
 * callers must handle null as well as an empty list.
 */
data class UsercenterBannerBean(
    // 描述
    @SerializedName("desc")
    var desc: String = "",
    // 文件 id
    @SerializedName("file_id")
    var fileId: String = "",
    // 文件 2 id
    @SerializedName("file_id2")
    var fileId2: String = "",
    @SerializedName("id")
    var id: String = "",
    // 图片地址
    @SerializedName("img_url")
    var imgUrl: String = "",
    // 图片 2 地址
    @SerializedName("img_url2")
    var imgUrl2: String = "",
    // 链接
    @SerializedName("link")
    var link: String = "",
    // 平台
    @SerializedName("os")
    var os: List<os>? = emptyList(),
    // 链接参数
    @SerializedName("params")
    var params: String = "",
    // 排序
    @SerializedName("sort")
    var sort: String = "",
    // 标题
    @SerializedName("title")
    var title: String = "",
    // 类型
    @SerializedName("type")
    var type: String = ""
):Serializable
