/*
 * Holds one contact parsed by Gson, with each property bound to the JSON key named in its
 * SerializedName annotation, and implements Serializable so whole instances can go through Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep empty strings or zero; the first six properties can be changed afterwards.
 */
data class ImContactBean(
        @SerializedName("icon")
        var icon: String="",
        @SerializedName("huid")
        var huid: String="",
        @SerializedName("accid")
        var accid: String="",
        @SerializedName("name")
        var name: String="",
        @SerializedName("gender")
        var gender: String="",
        @SerializedName("is_admin")
        var isAdmin: String="",
        @SerializedName("obj_id")
        val objId:Int=0,
        @SerializedName("obj_type")
        val objType:String="",
        @SerializedName("showname")
        val showname:String="",
        @SerializedName("verify_code")
        val verifyCode:String=""
):Serializable
