/*
 * Describes one file attachment that Gson reads from JSON and that Java serialization can write,
 * since the class is Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * fileId also accepts the key query_id and fileContentType also accepts cptr_file_type, so one
 * class parses both JSON shapes; every field is a mutable String defaulting to empty.
 */
data class Attach(
    @SerializedName(value = "file_id",alternate =["query_id"])
    var fileId: String = "",
    @SerializedName(value = "file_name")
    var fileName: String = "",//	文件名称
    @SerializedName(value = "file_size")
    var fileSize: String = "",//	文件大小
    @SerializedName(value = "file_type")
    var fileType: String = "",//	文件类型
    @SerializedName(value = "file_url")
    var fileUrl: String = "",//	文件下载地址
    @SerializedName(value = "hcsm_id")
    var hcsmId: String = "",//	上传成功文件唯一主键ID
    @SerializedName(value = "id")
    var id: String = "",
    @SerializedName(value = "tag")
    var tag: String = "",
    @SerializedName(value = "file_content_type",alternate =["cptr_file_type"])
    var fileContentType: String = "",//	文件类型
) : Serializable
