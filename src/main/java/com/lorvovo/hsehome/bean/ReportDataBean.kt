/*
 * Holds one report type that Gson fills from the JSON keys name, report_type_id and update_time;
 * only updateTime may be null.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 举报类型数据
 *
 */
data class ReportDataBean(
    @SerializedName("name")
    var name: String = "", // 举报类型名称
    @SerializedName("report_type_id")
    var reportTypeId: String = "", // 举报类型id
    @SerializedName("update_time")
    var updateTime: String? = "" // 更新时间
) : Serializable {

    companion object {
        /**
         * Pins the Java serialization version id.
         */
        private const val serialVersionUID = 8053210084129415648L
    }
}
