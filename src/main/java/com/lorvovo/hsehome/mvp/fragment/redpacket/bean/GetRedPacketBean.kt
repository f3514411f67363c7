/*
 * Holds one JSON record as a Gson-bound object. Each property is tied by @SerializedName to a
 * snake_case key such as drawpot_series_id, so the Kotlin property names can differ from the JSON
 * key names.
 */
package com.lorvovo.hsehome.mvp.fragment.redpacket.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to "", so Kotlin also generates a no-argument constructor. Gson uses
 * it, which means a key missing from the JSON keeps its empty-string value instead of becoming
 * null. The properties are var, so code can change them after parsing.
 */
data class GetRedPacketBean(
        @SerializedName("id")
        var id: String = "",

        @SerializedName("huid")
        var huid: String = "",

        @SerializedName("nickname")
        var nickname: String = "",

        @SerializedName("drawpot_id")
        var drawpotId: String = "",

        @SerializedName("drawpot_series_id")
        var drawpotSeriesId: String = "",

        @SerializedName("drawpot_period_id")
        var drawpotPeriodId: String = "",

        @SerializedName("drawpot_name")
        var drawpotName: String = "",

        @SerializedName("gift_id")
        var giftId: String = "",

        @SerializedName("gift_index")
        var giftIndex: String = "",

        @SerializedName("gift_type")
        var giftType: String = "",

        @SerializedName("gift_name")
        var giftName: String = "",

        @SerializedName("gift_pic")
        var giftPic: String = "",

        @SerializedName("draw_result_type")
        var drawResultType: String = "",

        @SerializedName("draw_processing")
        var drawProcessing: String = "",

        @SerializedName("create_time")
        var createTime: String = "",

        @SerializedName("status")
        var status: String = "",

        @SerializedName("gift_pic_url")
        var giftPicUrl: String = ""
)
