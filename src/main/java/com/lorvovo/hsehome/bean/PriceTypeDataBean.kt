/*
 * Gson-mapped id and name pair, Serializable for Java object streams.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceTypeDataBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
): Serializable
