/*
 * Holds one record read from JSON by Gson, with each field bound to a snake_case key through
 * SerializedName. It implements Serializable, so instances can be written out with Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All 17 parameters have defaults, so Kotlin also emits a no-argument constructor; Gson can use
 * it, leaving an empty string wherever a key is absent. Fee, type and time values stay as text for
 * callers to parse.
 */
data class BalanceItem (

    @SerializedName("fas_id") var fasId: String = "",
    @SerializedName("fas_acid") var fasAcid: String = "",
    @SerializedName("fas_to_acid") var fasToAcid: String = "",
    @SerializedName("fas_object") var fasObject: String = "",
    @SerializedName("fas_type") var fasType: String = "",
    @SerializedName("fas_fee") var fasFee: String = "",
    @SerializedName("fas_tran_no") var fasTranNo: String = "",
    @SerializedName("fas_pay_type") var fasPayType: String = "",
    @SerializedName("fas_created_time") var fasCreatedTime: String = "",
    @SerializedName("fas_ucid") var fasUcid: String = "",
    @SerializedName("fas_to_ucid") var fasToUcid: String = "",
    @SerializedName("fas_ucname") var fasUcname: String = "",
    @SerializedName("fas_to_ucname") var fasToUcname: String = "",
    @SerializedName("fas_type_label") var fasTypeLabel: String = "",
    @SerializedName("fas_des") var fasDes: String = "",
    @SerializedName("fas_comment") var fasComment: String = "",
    @SerializedName("fas_sub_type") var fasSubType: String = ""
) : Serializable
