/*
 * Carries a label and value with value_desc, plus a field and field_value pair, each decoded by
 * Gson from its JSON key.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * All defaults are empty strings, so absent keys decode to "" rather than null.
 */
data class ItemParam(

        @SerializedName("label")
        var label: String = "",

        @SerializedName("value")
        var value: String = "",

        @SerializedName("value_desc")
        var valueDesc: String = "",

        @SerializedName("field")
        var field: String = "",

        @SerializedName("field_value")
        var fieldValue: String = ""
)
