/*
 * Maps enterprise verification JSON, keyed in snake_case, onto Kotlin properties through Gson's
 * SerializedName annotations.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and any key absent
 * from the JSON keeps its empty-string value.
 */
data class VerifyEnterprise(
        @SerializedName("business_licence")
        var businessLicence: String = "",
        @SerializedName("business_licence_pic_id")
        var businessLicencePicId: String = "",
        @SerializedName("business_licence_pic_url")
        var businessLicencePicUrl: String = "",
        @SerializedName("company_name")
        var companyName: String = "",
        @SerializedName("update_field")
        var updateField: String = ""
)
