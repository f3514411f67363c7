/*
 * Describes one product listed under a service, read by Gson from snake_case keys; every field is
 * read-only and falls back to an empty string when its key is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServiceProduct(
    @SerializedName("obj_type")
    val objType: String = "",
    @SerializedName("huid")
    val huid: String = "",
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("company_id")
    val companyId: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("sp_id")
    val spId: String = ""
):Serializable
