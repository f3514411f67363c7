/*
 * A name with its sortLetters and a checked flag, read by Gson under the same JSON keys, and
 * Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SortModel(
    @SerializedName("name") var name: String = "",
    @SerializedName("sortLetters") var sortLetters: String = "",
    @SerializedName("isCheck") var isCheck:Boolean = false
) : Serializable
