/*
 * Holds one attachment record for Gson, with each property mapped to its snake_case JSON key
 * through @SerializedName.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, which also gives Kotlin's generated no-argument
 * constructor.
 */
data class Attachment(
    @SerializedName("id")  var id: String = "",
    @SerializedName("file_id")  val fileId: String = "",
    @SerializedName("name")  var name: String = "",
    @SerializedName("mine_type")  val mineType: String = "",
    @SerializedName("file_size")  val fileSize: String = "",
    @SerializedName("file_ext")  val fileExt: String = "",
    @SerializedName("create_time")  val createTime: String = "",
    @SerializedName("file_url")  val fileUrl: String = ""
)
