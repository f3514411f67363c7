/*
 * Holds one related file of a qualification record, by name, id and URL, as Gson maps it from
 * JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QualifiRelateFilesItem(
    @SerializedName("file_name")
    var fileName: String = "",
    @SerializedName("file_id")
    var fileId: String = "",
    @SerializedName("file_url")
    var fileUrl: String = ""
) : Serializable
