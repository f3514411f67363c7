/*
 * Callback for balance loading that reports the loaded MyBalanceResult, flagged as a refresh or
 * not, and each change in loading state.
 */
package com.lorvovo.hsehome.balance

import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult

interface MyBalanceCallback {

    fun onBalanceLoaded(isRefresh : Boolean , result: MyBalanceResult)

    fun onLoading(loading : Boolean)
}
