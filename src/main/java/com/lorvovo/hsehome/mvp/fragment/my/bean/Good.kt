/*
 * Holds one goods record that Gson fills from the JSON key named in each SerializedName
 * annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.FileFormatBean
import java.io.Serializable

/**
 * All parameters have defaults, so keys missing from the JSON leave empty strings and a new
 * FileFormatBean.
 */
data class Good(
        @SerializedName("sort") var sort: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("format") var format: String = "",
        @SerializedName("file_format") var fileFormat: FileFormatBean = FileFormatBean()) : Serializable
