package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model of one setting_sn and setting_value string pair; it declares no serialVersionUID.
 */
data class FrontSettingDataBean(
        @SerializedName("setting_sn")
        var settingSn: String = "",
        @SerializedName("setting_value")
        var settingValue: String = "") : Serializable
