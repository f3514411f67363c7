/*
 * Pairs a classification's id and name read by Gson from JSON; the id stays a string defaulting to
 * "0".
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClassificationRecordItem(
    @SerializedName("hh_classification_id")
    var hhClassificationId: String = "0",
    @SerializedName("name")
    var name: String = "",
) : Serializable
