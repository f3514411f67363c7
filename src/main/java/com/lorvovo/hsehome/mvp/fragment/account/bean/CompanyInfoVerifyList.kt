/*
 * Groups two VerifyItem results under the JSON keys REAL and HSE, each defaulting to a new
 * VerifyItem.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompanyInfoVerifyList(
    @SerializedName("REAL")
    var REAL: VerifyItem = VerifyItem(),
    @SerializedName("HSE")
    var HSE: VerifyItem = VerifyItem()
):Serializable
