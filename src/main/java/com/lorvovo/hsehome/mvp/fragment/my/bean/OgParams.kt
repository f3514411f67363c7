package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 我的订单
 */
data class OgParams(
        @SerializedName("hd_format_id")
        val hdFormatId: String = "",
        @SerializedName("hd_file_type")
        val hdFileType: String = ""
)
