/*
 * Holds a finance account record that Gson fills from JSON, binding each property to its
 * snake_case key. Amounts are Float, while times and status codes stay raw strings.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also makes a no-argument constructor; Gson uses it, and
 * keys missing from the JSON keep 0f, empty string or 0.
 */
data class Finance(

    //总的可提现余额
    @SerializedName("fa_balance") var faBalance: Float = 0f,
    //可提现余额
    @SerializedName("fa_canwd_money") var faCanwdMoney: Float = 0f,
    @SerializedName("fa_created_time") var faCreatedTime: String = "",
    @SerializedName("fa_has_certificated") var faHasCertificated: String = "",
    @SerializedName("fa_id") var faId: String = "",
    @SerializedName("fa_cpy_id") var faCpyId: String = "", //劳务公司id
    @SerializedName("fa_locked_money") var faLockedMoney: Float = 0f,//锁定余额
    @SerializedName("fa_score") var faScore: String = "",
    @SerializedName("fa_status") var faStatus: String = "",
    @SerializedName("fa_type") var faType: String = "",
    @SerializedName("fa_uid") var faUid: String = "",
    @SerializedName("fa_updated_time") var faUpdatedTime: String = "",
    @SerializedName("fa_wd_money") var faWdMoney: Float = 0f,
    @SerializedName("withdraw_binding_status") var withdrawBindingStatus: Int = 0
) : Serializable
