/*
 * Pairs a classification's numeric id with its name, read by Gson from snake_case JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class ClassificationRecord(
    @SerializedName("hh_classification_id")
    val hhClassificationId: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
