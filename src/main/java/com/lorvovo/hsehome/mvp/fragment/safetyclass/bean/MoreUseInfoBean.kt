/*
 * Holds a person's real name, company name and a formal photo given both as an id and a url,
 * mapped from snake_case JSON keys by Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The fields are var with empty-string defaults, so they can be filled or changed after
 * construction.
 */
data class MoreUseInfoBean(

    @SerializedName("real_name")
    var realName: String = "",
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("formal_photo_id")
    var formalPhotoId: String = "",
    @SerializedName("formal_photo_url")
    var formalPhotoUrl: String = ""
) : Serializable
