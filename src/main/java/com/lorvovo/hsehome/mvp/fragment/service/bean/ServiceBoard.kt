/*
 * One service board entry mapped by Gson from snake_case keys; Serializable lets an entry be
 * stored whole through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * With a default for every parameter, Kotlin adds a no-argument constructor, so Gson keeps the
 * placeholder title and source link wherever the JSON omits them.
 */
data class ServiceBoard(
    @SerializedName("create_huid")
    var createHuid: Int = 0,
    @SerializedName("create_time")
    var createTime: Int = 0,
    @SerializedName("is_deleted")
    var isDeleted: Int = 0,
    @SerializedName("pic_id")
    var picId: String = "",
    @SerializedName("pic_url")
    var picUrl: String = "",
    @SerializedName("sb_id")
    var sbId: Int = 0,
    @SerializedName("sort_order")
    var sortOrder: Int = 0,
    @SerializedName("target_company")
    var targetCompany: String = "",
    @SerializedName("target_person")
    var targetPerson: String = "",
    @SerializedName("title")
    var title: String = "标题",
    @SerializedName("update_time")
    var updateTime: Int = 0,
    @SerializedName("service_tag")
    var serviceTag: String = "",
    @SerializedName("source_link")
    var sourceLink: String = "https://www.portal.example/"
): Serializable
