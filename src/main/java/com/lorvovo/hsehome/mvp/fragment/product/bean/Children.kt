/*
 * Pairs a tag id with its tag name, both strings defaulting to empty when missing.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Children(
        @SerializedName("tag_id")
        var tagId: String = "",
        @SerializedName("tag_name")
        var tagName: String = ""
) : Serializable
