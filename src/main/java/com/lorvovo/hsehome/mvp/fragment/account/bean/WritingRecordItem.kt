/*
 * Holds one written record read from JSON by Gson, with picture and file references kept as id and
 * URL pairs.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor and Gson leaves
 * these defaults in place for keys missing from the JSON.
 */
data class WritingRecordItem (
    @SerializedName("id")
    var id: String= "",
    @SerializedName("description")
    var description: String= "",
    @SerializedName("name")
    var name: String= "",
    @SerializedName("write_date")
    var writeDate: Long= 0,
    @SerializedName("pic_id")
    var picId: String= "",
    @SerializedName("pic_url")
    var picUrl: String= "",
    @SerializedName("file_id")
    var fileId: String= "",
    @SerializedName("file_url")
    var fileUrl: String= "",
    @SerializedName("file_type")
    var fileType: String=""
) : Serializable
