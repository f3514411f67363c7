/*
 * Runs the course order screen's two requests. cancelOrder posts a purchase of the given quantity
 * for a course code and passes the returned order to showOrderResult. createOrder checks that the
 * quantity is at least one, adds that quantity to the shopping cart and calls onOrderSubmitted on
 * success. Failures toast either the server message or the load_data_fail string.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseOrderPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * Document   : 课程下单Presenter
 */
class CoursePurchasePresenter(context: Context) : CourseOrderPresenter(context) {
    override fun cancelOrder(mCourseCode: String, l: Long) {
        // The Long quantity is sent as its decimal string, for example 2L becomes "2"; no
        // lower-bound check is made before this call.
        RetrofitApis.postCourseDetailBuy(mCourseCode,l.toString(), object : MyObserver<BaseResult<CourseMakeOrderResult>>(contextRef?.get()) {

            override fun next(result: BaseResult<CourseMakeOrderResult>) {
                if(result.codeIsZero()){
                    view?.showOrderResult(result.data)
                }else{
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun createOrder(courseCode: String, l: Long) {
        // A quantity below one, for example 0, shows the minimum-size toast and no request is
        // made.
        if (l < 1) {
            showResToast(R.string.selected_buy_size_can_not_less_one)
            return
        }
        RetrofitApis.add2ShoppingCar(courseCode, l.toString(), object : MyObserver<BaseResult<Any>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onOrderSubmitted()
                }
                // The server message is toasted on success as well as on failure.
                showToast(result.message)
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }
}
