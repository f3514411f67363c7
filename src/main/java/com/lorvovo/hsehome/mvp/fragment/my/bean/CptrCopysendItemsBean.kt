/*
 * Holds one Gson-mapped string that, unlike the other beans here, may be null.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CptrCopysendItemsBean(
    @SerializedName("cpc_huid") var cpcHuid: String? = ""
) : Serializable
