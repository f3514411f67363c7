/*
 * Describes one picture entry by its name, description, URL and id; implementing Serializable lets
 * instances go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductRecords(
        @SerializedName("description")
        var description: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("pic_url")
        var picUrl: String = "",
        @SerializedName("pic_id")
        var picId: String = ""
) : Serializable
