/*
 * Carries a server reply of three strings, and @SerializedName maps its JSON keys while keys
 * absent from the JSON leave the empty defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LinkData(
    /**
     * model
     */
    @SerializedName("model")
    var model: String="",
    /**
     * db_id
     */
    @SerializedName("db_id")
    var dbId: String="",
    /**
     * message
     */
    @SerializedName("message")
    var message: String=""
): Serializable
