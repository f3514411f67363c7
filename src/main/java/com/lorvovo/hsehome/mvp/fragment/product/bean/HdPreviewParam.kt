/*
 * Carries a file preview's width, height, path, saved name, file id and URL as Gson reads them
 * from JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Width and height are Strings, so they must be parsed before any arithmetic.
 */
data class HdPreviewParam(
    @SerializedName("width")
    var width:String="",
    @SerializedName("height")
    var height:String="",
    @SerializedName("path")
    var path:String="",
    @SerializedName("save_name")
    var saveName:String="",
    @SerializedName("file_id")
    var fileId:String="",
    @SerializedName("file_url")
    var fileUrl:String="",
) : Serializable
