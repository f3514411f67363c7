/*
 * Gson maps one JSON item record into eight string fields, each bound to its snake_case key by
 * SerializedName.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin generates a no-argument constructor that Gson uses, and
 * a key missing from the JSON leaves "".
 */
data class TestSource(
    @SerializedName("c_item_sid")
    var cItemSid: String = "",

    @SerializedName("c_item_id")
    var cItemId: String = "",

    @SerializedName("c_id")
    var cId: String = "",

    @SerializedName("c_source_is_master")
    var cSourceIsMaster: String = "",

    @SerializedName("c_item_for_demo")
    var cItemForDemo: String = "",

    @SerializedName("c_item_s_status")
    var cItemSStatus: String = "",

    @SerializedName("c_item_obj_id")
    var cItemObjId: String = "",

    @SerializedName("c_item_obj_type")
    var cItemObjType: String = ""
) : Serializable
