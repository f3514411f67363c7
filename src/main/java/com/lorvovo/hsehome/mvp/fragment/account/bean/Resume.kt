package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户简历信息
 */
data class Resume (
        @SerializedName("urid")
        var urid: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("file_id")
        var fileId: String = "",
        @SerializedName("file_name")
        var fileName: String = ""
) : Serializable
