/*
 * Repeats the two methods of PurchaseListCallback as view callbacks: a course list with a refresh
 * flag, or an empty state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean

interface PurchaseListView {

    fun showPurchaseList(refresh: Boolean, courses: List<PurchaseCourseItemBean>)

    fun showPurchaseEmpty()

}
