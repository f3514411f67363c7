package com.lorvovo.hsehome.mvp.fragment.seach.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 搜索热点列表
 */
data class SearchHotBean(
        @SerializedName("shw_id")
       val shwId:String = "",
        @SerializedName("shw_content")
       val shwContent:String = "",
        @SerializedName("add_from")
       val addFrom:String = "",
        @SerializedName("frequency")
       val frequency:String = "",
        @SerializedName("weight")
       val weight:String = "",
        @SerializedName("create_time")
       val createTime:String = "",
        @SerializedName("update_time")
       val updateTime:String = "",
        @SerializedName("is_deleted")
       val isDeleted:String = "",
        @SerializedName("is_default")
       val isDefault:String = ""
)  : Serializable
