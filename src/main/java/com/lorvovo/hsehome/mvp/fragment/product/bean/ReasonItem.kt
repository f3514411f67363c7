/*
 * Maps a report type from JSON: report_type_id and name, empty when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class ReasonItem(
    @SerializedName("report_type_id")
    var reportTypeId: String = "",
    @SerializedName("name")
    var name: String = ""
)
