/*
 * Models one entry of FileInfo.relationList; being Serializable lets FileInfo serialize it too.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Relation(
    @SerializedName("file_id")
    val fileId: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = ""
) : Serializable
