/*
 * Holds one entry read by Gson from snake_case JSON keys such as growth_value and create_time, and
 * is Serializable for Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and a missing key keeps
 * its empty string or zero.
 */
data class ExpItem(
    @SerializedName("action") var action: String = "",
    @SerializedName("balance") var balance: Int = 0,
    @SerializedName("create_time") var createTime: Int = 0,
    @SerializedName("growth_value") var growthValue: Int = 0,
    @SerializedName("hugl_id") var huglId: String = "",
    @SerializedName("note") var note: String = ""
) : Serializable
