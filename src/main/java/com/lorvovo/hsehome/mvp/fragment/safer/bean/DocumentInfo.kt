/*
 * Gson model of one attachment, linked to a format through formatId and Serializable for Java
 * object serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DocumentInfo(
    @SerializedName("format_id")
    val formatId: String = "", // 格式文件id
    @SerializedName("id")
    val id: String = "", // 附件id
    @SerializedName("title")
    val title: String = "" // 附件名称
):Serializable
