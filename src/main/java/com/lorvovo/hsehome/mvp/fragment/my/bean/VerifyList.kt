/*
 * Gson model pairing two verification entries, read from the JSON keys HSE and REAL.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class VerifyList(
    @SerializedName("HSE")
    val hSE: VerifyItem = VerifyItem(),
    @SerializedName("REAL")
    val rEAL: VerifyItem = VerifyItem()
)
