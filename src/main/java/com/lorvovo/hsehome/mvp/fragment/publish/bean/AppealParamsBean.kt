/*
 * Holds an object id, file id and title; Gson maps them to the snake_case JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.bean

import com.google.gson.annotations.SerializedName

data class AppealParamsBean(
    @SerializedName("object_id")
    var objectId: String = "",
    @SerializedName("ob_file_id")
    var obFileId: String = "",
    @SerializedName("title")
    val title: String = ""
)
