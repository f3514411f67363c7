/*
 * Holds one business field record that Gson fills from snake_case JSON keys such as
 * hh_business_field_id.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default, so absent keys leave empty strings and zero level and pid.
 */
data class BusinessFieldRecordItem(

    @SerializedName("hh_business_field_id")
    var hhBusinessFieldId: String= "",

    @SerializedName("name")
    var name: String= "",

    @SerializedName("type_name")
    var typeName: String= "",

    @SerializedName("level")
    var level: Int= 0,

    @SerializedName("pid")
    var pid: Int= 0

) : Serializable
