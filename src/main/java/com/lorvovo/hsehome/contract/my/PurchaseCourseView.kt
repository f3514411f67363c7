/*
 * View callbacks that toggle loading and show a wrapped page of purchase course items with a
 * refresh flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean

interface PurchaseCourseView {

    fun showPurchaseLoading(load: Boolean)

    fun showPurchaseCourses(refresh: Boolean, courses: BaseResultItems<List<PurchaseCourseItemBean>>)
}
