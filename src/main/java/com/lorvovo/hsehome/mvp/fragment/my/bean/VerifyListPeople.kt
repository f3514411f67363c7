/*
 * Gson model holding the EXPERT and REALNAME JSON objects, each defaulting to a new instance.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class VerifyListPeople(
    @SerializedName("EXPERT")
    val eXPERT: EXPERT = EXPERT(),
    @SerializedName("REALNAME")
    val rEALNAME: REALNAME = REALNAME()
)
