/*
 * Gson and Java-serializable holder for one hot word, with id, sort and word as strings.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HotWordItem(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("sort")
    val sort: String = "",
    @SerializedName("word")
    val word: String = ""
) : Serializable
