/*
 * Holds a person's name, phone and ID card number, read from JSON by Gson and passable as
 * Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON stay empty strings.
 */
data class SafetyTechnicalBean(
    @SerializedName("name")
    var name: String = "",

    @SerializedName("phone")
    var phone: String = "",

    @SerializedName("id_Card")
    var idCard: String = ""
) : Serializable
