/*
 * Gson fills a classification entry from its snake_case JSON keys, and Serializable allows Java
 * serialization of it.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is var, so callers may edit it after decoding.
 */
data class ClassificationInfo(
    @SerializedName("classification_id")
    var classificationId: Int = 0,
    @SerializedName("classification_name")
    var classificationName: String = "",
    @SerializedName("pid")
    var pid: Int = 0,
    @SerializedName("level")
    var level: Int = 0,
    @SerializedName("parent_name")
    var parentName: String = "",
    @SerializedName("sort_order")
    var sortOrder: Int = 0
) : Serializable
