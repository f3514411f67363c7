/*
 * Describes one log entry that Gson converts to and from JSON, with key names set by the
 * annotations.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default, so level starts at 3 and the nested log data starts as an empty
 * LogDataBean rather than null.
 */
data class LogBean(

    @SerializedName("a_message")
    var aMessage: String? = "",// 日志内容
    @SerializedName("gl_app_id")
    var glAppId: String? = "",// 平台
    @SerializedName("gl_sub_type")
    var glSubType: String = "",// 日志类型
    @SerializedName("gl_level")
    var glLevel: Int = 3,// 错误级别
    @SerializedName("gl_comment")
    var glComment: String? = "",
    @SerializedName("b_gl_log_data")
    var glLogData: LogDataBean = LogDataBean(),
    @SerializedName("time")
    var time: String = "",
    @SerializedName("signature")
    var signature: String = ""

) : Serializable
