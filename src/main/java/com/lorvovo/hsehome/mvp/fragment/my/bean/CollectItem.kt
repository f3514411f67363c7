/*
 * One collected entry: the module it belongs to, its id within that module, and its title.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CollectItem(
    @SerializedName("module")
    var module: String = "",
    @SerializedName("module_id")
    var moduleId: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("author")
    var author: CollectAuthorBean? = null
) : Serializable
