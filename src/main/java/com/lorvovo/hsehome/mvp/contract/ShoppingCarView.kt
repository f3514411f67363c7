/*
 * Shopping cart screen contract whose presenter type is InvoicePresenter; implementations show the
 * whole cart list, an order result and per-position item changes or deletions.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean

abstract class ShoppingCarView : MvpBackFragment<ShoppingCarView, InvoicePresenter>() {

    abstract fun showCarList(result: BaseResultItems<List<ShoppingCarCourseBean>>?)

    /**
     * Both the changed item and its list position are passed, and the item may be null.
     */
    abstract fun showCarItemChange(result: ShoppingCarCourseBean?, position: Int)

    abstract fun showOrderResult(result: CourseMakeOrderResult?)

    /**
     * Only the position of the removed entry is passed, not the item itself.
     */
    abstract fun showDeleteResult(position: Int)
}
