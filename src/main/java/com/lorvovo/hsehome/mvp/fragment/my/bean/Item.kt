/*
 * Holds one message record decoded by Gson, each property bound to its snake_case JSON key,
 * including a list of Uris entries. It implements Serializable so whole instances can go through
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson uses it, so keys
 * absent from the JSON keep these empty-string or empty-list values.
 */
data class Item(

        @SerializedName("message")
        var message :String = "",

        @SerializedName("create_time")
        var createTime : String? = "",

        @SerializedName("have_link")
        var haveLink : String? = "",

        @SerializedName("id")
        var id : String? = "",

        @SerializedName("read_status")
        var readStatus : String? = "",

        @SerializedName("status")
        var status : String? = "",

        @SerializedName("to_type")
        var toType : String? = "",

        @SerializedName("tpl_type")
        var tplType : String? = "",

        @SerializedName("type")
        var type : String? = "",

        @SerializedName("update_time")
        var updateTime : String? = "",

        @SerializedName("user_type")
        var userType : String? = "",

        @SerializedName("uris")
        var uris : List<Uris>? = ArrayList()

) : Serializable
