/*
 * Holds two integer flags read by Gson from show and show_created_at; an explicit JSON null stays
 * null.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckDocumentDialogBean(

    @SerializedName("show")
    var show: Int?= 0,

    @SerializedName("show_created_at")
    var showCreatedAt: Int?= 0

) : Serializable
