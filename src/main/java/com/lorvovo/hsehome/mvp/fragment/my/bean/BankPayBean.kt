/*
 * Holds payment bank account and finance contact details, which Gson maps from snake_case JSON
 * keys through SerializedName, and implements Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable with an empty-string default, so readers must handle null as well as
 * empty text.
 */
data class BankPayBean(
    @SerializedName("name")
    var name : String? = "",
    @SerializedName("bankcard_no")
    var bankcardNo : String? = "",
    @SerializedName("bankcard_type_no")
    var bankcardTypeNo : String? = "",
    @SerializedName("bankcard_name")
    var bankcardName : String? = "",
    @SerializedName("barkcard_address")
    var barkcardAddress : String? = "",
    @SerializedName("finance_contact_phone")
    var financeContactPhone : String? = "",
    @SerializedName("finance_contact_email")
    var financeContactEmail : String? = ""
) : Serializable
