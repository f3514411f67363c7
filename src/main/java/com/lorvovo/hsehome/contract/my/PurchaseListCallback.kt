/*
 * Callback that receives a plain list of purchase courses with a refresh flag, or an empty signal.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean

interface PurchaseListCallback {

    fun onPurchaseList(refresh: Boolean, courses: List<PurchaseCourseItemBean>)

    fun onPurchaseEmpty()
}
