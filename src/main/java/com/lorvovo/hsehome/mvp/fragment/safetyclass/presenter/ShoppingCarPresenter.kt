/*
 * Backs a shopping cart screen with four server calls: fetching the cart list, buying from it,
 * removing an entry and updating an entry. Calls on a single entry carry the adapter position back
 * to the view, so only that row changes. Every transport error shows the same load-failure toast
 * and tells the view nothing.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.InvoicePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ShoppingCarPresenter(context: Context) : InvoicePresenter(context) {
    /**
     * Requests the cart list and hands it to showCarList on a zero code.
     */
    override fun destroy() {
        RetrofitApis.getShoppingCarList(object :
            MyObserver<BaseResult<BaseResultItems<List<ShoppingCarCourseBean>>>>(contextRef?.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<ShoppingCarCourseBean>>>) {
                if (result.codeIsZero())
                    view?.showCarList(result.data)
                else
                    result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }

    override fun loadInvoice(objJson: String) {
        // objJson is sent unchanged, and the order result goes to showOrderResult on a zero code.
        RetrofitApis.postShoppingCarBuy(objJson, object :MyObserver<BaseResult<CourseMakeOrderResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<CourseMakeOrderResult>) {
                if (result.codeIsZero())
                    view?.showOrderResult(result.data)
                else
                    result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }

    override fun loadInvoiceList(scId: String, position: Int) {
        // scId names the cart entry, and position is passed back to showDeleteResult so the view
        // removes that row. The server message is toasted whether or not the code is zero.
        RetrofitApis.removeFromShoppingCar(scId, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero())
                    view?.showDeleteResult(position)
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }

    override fun applyInvoice(scId: String, num: String, position: Int) {
        // scId and num are sent as given. On success the updated entry and its position go to
        // showCarItemChange, and the message is toasted either way.
        RetrofitApis.updateShoppingCarItem(scId, num, object : MyObserver<BaseResult<ShoppingCarCourseBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<ShoppingCarCourseBean>) {
                if (result.codeIsZero())
                    view?.showCarItemChange(result.data, position)
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }
}
