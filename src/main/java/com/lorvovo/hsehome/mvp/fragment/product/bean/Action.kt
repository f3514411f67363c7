/*
 * Gson-mapped, Serializable group of like, reply, report and del objects; every parameter has a
 * default, so Kotlin also generates a no-arg constructor.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Action(
    @SerializedName("like")
    var like: Like = Like(),
    @SerializedName("reply")
    var reply: Reply = Reply(),
    @SerializedName("report")
    var report: Report = Report(),
    @SerializedName("del")
    var del: Del = Del()
) : Serializable
