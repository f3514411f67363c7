/*
 * Holds one recommended user as Gson reads it from snake_case JSON keys, with that user's document
 * list nested. Every field has a default, so a missing key leaves an empty string, a zero or an
 * empty list.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendUser(

    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("discuss_count")
    val discussCount: Int = 0,
    @SerializedName("document_infos")
    val documentInfos: List<DocumentInfo> = listOf(),
    @SerializedName("huid")
    val huid: Int = 0,
    @SerializedName("personal_brief")
    val personalBrief: String = "",
    @SerializedName("showname")
    val showname: String = "",
    @SerializedName("verify_code")
    val verifyCode: String = ""
) : Serializable {
}
