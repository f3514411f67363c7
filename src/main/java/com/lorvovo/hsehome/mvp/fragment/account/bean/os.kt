/*
 * Holds the gs_id, id and os strings of one JSON object, each empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class os (
    @SerializedName("gs_id")
    var gsId: String= "",
    @SerializedName("id")
    var id: String= "",
    @SerializedName("os")
    var os: String= ""
) : Serializable
