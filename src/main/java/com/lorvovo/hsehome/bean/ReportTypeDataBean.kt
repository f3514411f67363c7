/*
 * Groups report types into six lists that Gson fills, one for each JSON key such as product, user
 * or comment; a key missing from the JSON leaves its list null.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportTypeDataBean(
    @SerializedName("nothing")
    var nothing: MutableList<ReportDataBean>? = null,
    @SerializedName("product")
    var product: MutableList<ReportDataBean>? = null,
    @SerializedName("discuss")
    var discuss: MutableList<ReportDataBean>? = null,
    @SerializedName("user")
    var user: MutableList<ReportDataBean>? = null,
    @SerializedName("comment")
    var comment: MutableList<ReportDataBean>? = null,
    @SerializedName("service")
    var service: MutableList<ReportDataBean>? = null
): Serializable
