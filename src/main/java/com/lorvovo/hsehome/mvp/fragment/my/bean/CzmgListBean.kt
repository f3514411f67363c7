/*
 * Describes one group entry read by Gson; the id key fills czmgMemberId.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isCheck has no JSON annotation and starts false.
 */
data class CzmgListBean(
    @SerializedName("id")
    var czmgMemberId: String = "",
    var isCheck: Boolean = false,
    @SerializedName("group_name")
    var groupName: String = ""
) : Serializable
