/*
 * Gson maps the id, hh_classification_id and name keys onto read-only properties, defaulting to
 * zero or empty.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class ClassificationRecord(
    @SerializedName("hh_classification_id")
    val hhClassificationId: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
