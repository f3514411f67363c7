/*
 * Holds one notice record decoded by Gson, with each property bound to its snake_case JSON key
 * through @SerializedName.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, so Kotlin emits a no-arg constructor and keys
 * missing from the JSON stay empty.
 */
data class StudyPlayNoticeBean(
        @SerializedName("id")
        val id: String="",
        @SerializedName("type")
        val type: String="",
        @SerializedName("plan_id")
        val planId: String="",
        @SerializedName("message")
        val message: String="",
        @SerializedName("create_time")
        val createTime: String="",
        @SerializedName("read_status")
        val readStatus: String="",
        @SerializedName("name")
        val name: String=""
)
