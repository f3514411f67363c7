package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * desc   : 驳回原因 Bean
 */
data class RejectModelBean(
        /**
         * 内容
         */
        @SerializedName("content")
        var content: String = "",
        /**
         * 创建时间
         */
        @SerializedName("create_time")
        var createTime: Int = 0,
        /**
         * id
         */
        @SerializedName("id")
        var id: Int = 0,
        /**
         * 驳回事件
         */
        @SerializedName("title")
        var title: String = "",
        /**
         * 更新时间
         */
        @SerializedName("update_time")
        var updateTime: Int = 0,
        /**
         * 地点
         */
        @SerializedName("zone_id")
        var zoneId: Int = 0
)
