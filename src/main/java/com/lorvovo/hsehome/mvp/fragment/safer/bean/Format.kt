/*
 * Gson model of a format whose icon list is declared nullable and is empty when the key is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Format(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("icon")
    val icon: List<String>? = emptyList(),
    @SerializedName("name")
    val name: String = ""
): Serializable
