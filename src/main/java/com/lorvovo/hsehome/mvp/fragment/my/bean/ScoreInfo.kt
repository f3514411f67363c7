package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 我的考评
 *
 */
data class ScoreInfo(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("huid")
    val huid: String = "",

    @SerializedName("score")
    val score: String = "",

    @SerializedName("content")
    val content: String = "",

    @SerializedName("od_number")
    val odNumber: String = "",

    @SerializedName("create_time")
    val createTime: String = "",

    @SerializedName("attachments")
    val attachments: List<Attachment> = emptyList(),

    @SerializedName("user_name")
    val userName: String = "",

    @SerializedName("avator")
    val avator: String = ""
)
