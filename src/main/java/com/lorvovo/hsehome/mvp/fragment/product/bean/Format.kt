/*
 * Gson fills icon as a list of strings, plus id and name; missing keys keep empty defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Format(
    @SerializedName("icon") var icon: List<String> = listOf(),
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = ""
): Serializable
