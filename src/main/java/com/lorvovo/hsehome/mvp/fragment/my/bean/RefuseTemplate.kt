/*
 * Maps one refusal template record from JSON, giving it an id, a zondId, a title, body content and
 * two timestamps.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * createTime is an Int while updateTime is a String, so the two timestamps are parsed from
 * different JSON types.
 */
data class RefuseTemplate (
    @SerializedName("content")
    var content: String = "",
    @SerializedName("create_time")
    var createTime: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
    @SerializedName("zond_id")
    var zondId: Int = 0
        )
