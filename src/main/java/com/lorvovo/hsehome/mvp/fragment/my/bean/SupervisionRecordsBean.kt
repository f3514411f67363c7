/*
 * Carries one organization record decoded by Gson, and is Serializable so the whole object can go
 * through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Properties are var with empty-string defaults, so an instance can be built empty and changed
 * after decoding.
 */
data class SupervisionRecordsBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("organization_name")
        var organizationName: String = "",
        @SerializedName("organization_type_id")
        var organizationTypeId: String = "",
        @SerializedName("organization_type_name")
        var organizationTypeName: String = ""
) : Serializable
