/*
 * Gson-mapped leaf entry with the same id, name, pid and level fields as ProfessionBean, plus
 * sort_order and no child list.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfessionChild(
    @SerializedName("jb_id")
    val jbId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pid")
    val pid: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("sort_order")
    val sortOrder: String = "",
): Serializable
