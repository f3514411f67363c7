/*
 * Describes a member by nickname, real name and id, as JSON-mapped strings that default to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Member(
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("id")
    val id: String = ""
):Serializable
