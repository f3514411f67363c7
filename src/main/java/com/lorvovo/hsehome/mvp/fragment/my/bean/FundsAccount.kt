package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description: 账户信息
 */
data class FundsAccount(
    @SerializedName("fa_id")
    var faId: Int = 0,
    @SerializedName("fa_uid")
    var faUid: Int = 0,
    @SerializedName("fa_ac_name")
    var faAcName: String = "",
    @SerializedName("fa_ac_realname")
    var faAcRealname: String = "",
    @SerializedName("fa_is_default")
    var faIsDefault: Int = 0,
    @SerializedName("fa_balance")
    var faBalance: Int = 0,
    @SerializedName("fa_locked_money")
    var faLockedMoney: Int = 0,
    @SerializedName("fa_wd_money")
    var faWdMoney: Int = 0,
    @SerializedName("fa_canwd_money")
    var faCanwdMoney: Int = 0,
    @SerializedName("fa_score")
    var faScore: Int = 0,
    @SerializedName("fa_type")
    var faType: Int = 0,
    @SerializedName("fa_status")
    var faStatus: Int = 0,
    @SerializedName("fa_has_certificated")
    var faHasCertificated: Int = 0,
    @SerializedName("withdraw_binding_status")
    var wechatBindStatus: Int = 0
): Serializable
