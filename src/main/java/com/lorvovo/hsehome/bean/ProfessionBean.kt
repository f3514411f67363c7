/*
 * Gson-mapped profession entry whose child field nests ProfessionChild items one level deep.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, giving Gson a no-argument constructor.
 */
data class ProfessionBean(
    @SerializedName("jb_id")
    val jbId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pid")
    val pid: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("child")
    var child: List<ProfessionChild> = emptyList()
):Serializable
