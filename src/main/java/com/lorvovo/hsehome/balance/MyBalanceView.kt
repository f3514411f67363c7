/*
 * View contract with the same two methods as MyBalanceCallback: the balance result with a refresh
 * flag, and a loading toggle.
 */
package com.lorvovo.hsehome.balance

import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult

interface MyBalanceView{

    fun onBalanceLoaded(isRefresh : Boolean , result: MyBalanceResult)

    fun onLoading(loading : Boolean)
}
