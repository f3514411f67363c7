/*
 * Holds one tag's id and name, which Gson reads from the tag_id and tag_name JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TagItem(
        @SerializedName("tag_id")
        var tagId: String = "",
        @SerializedName("tag_name")
        var tagName: String = ""): Serializable
