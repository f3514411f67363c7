/*
 * Wraps a single mem_status string from JSON, defaulting to "0" when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MemberLawInfo(
    @SerializedName("mem_status")
    var memStatus: String = "0"
): Serializable
