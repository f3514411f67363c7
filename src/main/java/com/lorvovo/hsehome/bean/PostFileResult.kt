package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 定义：继承 [Serializable] 接口
 */
data class PostFileResult(
    @SerializedName("file_ext")
    var fileExt: String = "",
    @SerializedName("file_save_name")
    var fileSaveName: String = "",
    @SerializedName("file_comment")
    var fileComment: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("created_at")
    var createdAt: Int = 0,
    @SerializedName("consume")
    var consume: Int = 0,
    @SerializedName("file_size")
    var fileSize: Int = 0,
    @SerializedName("mine_type")
    var mineType: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("re_url")
    var reUrl: String = "",
    @SerializedName("preview_img_id")
    var previewImgId: String = "",
    @SerializedName("preview_img_url")
    var previewImgUrl: String = ""
): Serializable
