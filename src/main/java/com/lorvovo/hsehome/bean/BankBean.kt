/*
 * Holds a bank's code and name, mapped by Gson from the fbk_bank_code and fbk_bank_name JSON keys.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankBean(
    @SerializedName("fbk_bank_code") var fbkBankCode: String = "",
    @SerializedName("fbk_bank_name") var fbkBankName: String = ""
) : Serializable
