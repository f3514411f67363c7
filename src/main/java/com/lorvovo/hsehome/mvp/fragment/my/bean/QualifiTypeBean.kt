/*
 * Immutable Gson model of a named qualification type, whose four fields, sort included, all arrive
 * as strings.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class QualifiTypeBean(
    @SerializedName("id") val id: String = "",
    @SerializedName("parent_id") val parentId: String = "",
    @SerializedName("sort") val sort: String = "",
    @SerializedName("name") val name: String = ""
)
