/*
 * Holds the account log-off state parsed from JSON, with Gson mapping each snake_case key to a
 * string property.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each parameter has a default, so Gson keeps these values for keys missing from the JSON.
 */
data class LogOffInfo(
    @SerializedName("log_off_status")
    var logOffStatus: String = "1",
    @SerializedName("cpy_refer_identity")
    val cpyReferIdentity: String = "0",
    @SerializedName("cpy_refer_balance")
    val cpyReferBalance: String = "0",
    @SerializedName("apply_log_off_id")
    var applyLogOffId: String = "0"
): Serializable
