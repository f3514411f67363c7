/*
 * Holds read-only details of a recommended company, parsed by Gson and Serializable; since every
 * parameter has a default, keys missing from the JSON leave 0 or empty text.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RecommendCompany(

    @SerializedName("company_id")
    val companyId: Int = 0,

    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl: String = "",

    @SerializedName("company_name")
    val companyName: String = "",

    @SerializedName("company_sentence")
    val companySentence: String = "",

    @SerializedName("verify_code")
    val verifyCode: String = ""
) : Serializable
