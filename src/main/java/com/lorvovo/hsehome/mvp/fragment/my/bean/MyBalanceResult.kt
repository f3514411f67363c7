/*
 * Gson fills this from the items, total_count and account keys; missing keys keep the empty list,
 * zero count and fresh account defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyBalanceResult(

    @SerializedName("items")
    var items: List<BalanceItem> = listOf(),

    @SerializedName("total_count")
    var totalCount: Int = 0,

    @SerializedName("account")
    var account: FundsAccount = FundsAccount()
):Serializable
