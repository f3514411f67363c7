/*
 * Holds one file record read from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. Every parameter has a default, so Kotlin also emits a no-argument
 * constructor; Gson can use it, and keys absent from the JSON then keep those defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this class also writes every Relation in relationList, so Relation has to
 * stay Serializable for this to succeed.
 */
data class FileInfo(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("file_ext")
    val fileExt: String = "",
    @SerializedName("file_save_name")
    val fileSaveName: String = "",
    @SerializedName("file_comment")
    val fileComment: String = "",
    @SerializedName("file_trace")
    val fileTrace: Int = 0,
    @SerializedName("is_tmp")
    val isTmp: Int = 0,
    @SerializedName("save_prefix")
    val savePrefix: String = "",
    @SerializedName("save_bucket")
    val saveBucket: String = "",
    @SerializedName("created_at")
    val createdAt: Int = 0,
    @SerializedName("consume")
    val consume: Int = 0,
    @SerializedName("file_size")
    val fileSize: Int = 0,
    @SerializedName("mine_type")
    val mineType: String = "",
    @SerializedName("tps_type")
    val tpsType: String = "",
    @SerializedName("is_private")
    val isPrivate: Int = 0,
    @SerializedName("is_unique")
    val isUnique: Int = 0,
    @SerializedName("file_hash")
    val fileHash: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("expired_at")
    val expiredAt: Int = 0,
    @SerializedName("ext_img_id")
    val extImgId: String = "",
    @SerializedName("relation_list")
    val relationList: List<Relation> = listOf()
) : Serializable
