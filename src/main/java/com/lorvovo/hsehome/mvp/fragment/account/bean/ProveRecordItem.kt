/*
 * Holds one proof record entry that Gson fills from JSON; every field defaults to an empty string,
 * so absent keys leave blanks.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProveRecordItem(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("pic_id")
    var picId: String = "",
    @SerializedName("pic_url")
    var picUrl: String = "",

    @SerializedName("file_id")
    var fileId: String = "",
    @SerializedName("file_type")
    var fileType: String = ""
) : Serializable
