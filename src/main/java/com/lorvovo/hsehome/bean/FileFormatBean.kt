/*
 * Immutable Gson model of a file format with an id, a format string and a list of icon strings.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FileFormatBean(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("format")
        val format: String = "",
        @SerializedName("icon")
        val icon: List<String> = emptyList()
) : Serializable {
    companion object {
        private const val serialVersionUID = 8413101564089415648L
    }
}
