/*
 * Drives the order screens: it lists product, service and course orders page by page, buys the
 * courses of an existing course order, and cancels a course order by its number. Each request
 * builds a MyObserver whose next passes data to the view only when the result code is zero.
 * Otherwise next mostly toasts the server message. Error paths toast a load failure, reset the
 * view's loading state, or both. The public loadCourseOrders picks one of three private loaders by
 * tab, and all three use the same showLoading rule.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.SafetyCoursePresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class OrderPresenter(context: Context) : SafetyCoursePresenter(context) {

    override fun showOrderDetail(courseOrderDetailBean: CourseOrderDetailBean) {
        val observer = object : MyObserver<BaseResult<CourseMakeOrderResult>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CourseMakeOrderResult>) {
                if (result.codeIsZero()) {
                    view?.showMakeOrderResult(result.data)
                } else {
                    showToast(result.message)
                }
            }

        }
        // The order's origin picks the purchase call. A coFrom other than "once" or "cart" sends
        // no request, and the observer is never used.
        when (courseOrderDetailBean.mOrder.coFrom) {
            "once" -> {
                // A single-course purchase reads only the first entry, so cOrders must hold at
                // least one order on this path.
                val order = courseOrderDetailBean.cOrders[0]
                RetrofitApis.postCourseDetailBuy(order.coGoods.courseCode, order.coGoods.cogBuyNum, observer)
            }
            "cart" -> {

                // Each cart order becomes one map. Two orders yield a body shaped like
                // {"buy_course_list":[{"course_code":…,"buy_person_num":…},{…}]}.
                val buyCourseList = ArrayList<Map<String, Any>>()
                for (order in courseOrderDetailBean.cOrders) {
                    val map = HashMap<String, Any>(2)
                    map["course_code"] = order.coGoods.courseCode
                    map["buy_person_num"] = order.coGoods.cogBuyNum
                    buyCourseList.add(map)
                }
                // With no cart orders the method returns before calling the server, so the view
                // receives no callback at all.
                if (buyCourseList.isEmpty()) {
                    return
                }
                val map = HashMap<String, Any>()
                map["buy_course_list"] = buyCourseList
                val jsonParams = Gson().toJson(map)
                Logger.d(jsonParams)
                RetrofitApis.postShoppingCarBuy(jsonParams, observer)
            }
        }
    }

    override fun showCourseMessage(coNum: String, position: Int) {
        val observer = object : MyObserver<BaseResult<CourseOrderDetailBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            // On code zero the view first gets the returned order detail together with the row
            // position it came from.
            override fun next(result: BaseResult<CourseOrderDetailBean>) {
                if (result.codeIsZero()) {
                    view?.showCourseDetail(result.data, position)
                }
                // The server message is toasted on every response, success included, after any
                // view update.
                showToast(result.message)
            }
        }
        // Cancels the order identified by coNum. The position is only carried through so the view
        // can update the same row.
        RetrofitApis.cancelCourseOrderByNum(coNum, observer)
    }

    override fun loadCourseOrders(isRefresh: Boolean, tabType: Int, status: Int, page: Int, pageSize: Int, isSilent: Boolean) {
        // Tab 1 loads product orders, tab 2 service orders and tab 3 course orders; any other tab
        // value loads nothing. The call for tab 3 resolves to the private overload, which has no
        // tabType parameter.
        when (tabType) {
            1 -> loadProductOrders(isRefresh, status, page, pageSize, isSilent)
            2 -> loadServiceOrders(isRefresh, status, page, pageSize, isSilent)
            3 -> loadCourseOrders(isRefresh, status, page, pageSize, isSilent)
        }
    }

    private fun loadCourseOrders(isRefresh: Boolean, status: Int, page: Int, pageSize: Int, isSilent: Boolean) {
        // Numeric status codes map to the server's named filters. For example, 2 becomes "payed",
        // while 0 or any unknown value falls back to "all".
        val statusStr = when (status) {
            1 -> "npay"
            2 -> "payed"
            3 -> "cancel"
            else -> "all"
        }
        // Paging values are sent as strings, so page 1 with size 10 travels as "1" and "10".
        val pageStr = page.toString()
        val pageSizeStr = pageSize.toString()
        val showLoading = !isSilent && !isRefresh

        val observer = object : MyObserver<BaseResult<BaseResultItems<List<CourseOrderDetailBean>>>>(contextRef?.get(), showLoading) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.setCourseListLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<CourseOrderDetailBean>>>) {
                if (result.codeIsZero()) {
                    view?.showCourseList(isRefresh, result.data)
                } else {
                    view?.setCourseListLoading(isRefresh)
                    showToast(result.message)
                }
            }
        }
        // Arguments follow the call's order: status filter, page, page size, observer.
        RetrofitApis.getCourseOrderList(statusStr, pageStr, pageSizeStr, observer)
    }

    private fun loadServiceOrders(isRefresh: Boolean, status: Int, page: Int, pageSize: Int, isSilent: Boolean) {
        val showLoading = !isSilent && !isRefresh
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<ServiceOrderBean>>>>(contextRef?.get(), showLoading) {

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.setProductOrderLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ServiceOrderBean>>>) {
                if (result.codeIsZero()) {
                    view?.showServiceOrderList(isRefresh, result.data)
                } else {
                    view?.setProductOrderLoading(isRefresh)
                    showToast(result.message)
                }
            }
        }
        // Service orders are requested with the fixed kind "buy", and the numeric status and
        // paging are passed unchanged.
        RetrofitApis.getServiceOrderList("buy", page, pageSize, status, observer)
    }

    private fun loadProductOrders(isRefresh: Boolean, status: Int, page: Int, pageSize: Int, isSilent: Boolean) {
        // Product order status is sent as its number in text form, e.g. status 1 becomes "1", not
        // a named filter as for course orders.
        val statusStr = status.toString()
        val pageStr = page.toString()
        val pageSizeStr = pageSize.toString()
        val showLoading = !isSilent && !isRefresh
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<ProductOrderBean>>>>(contextRef?.get(), showLoading) {

            // A failed product request only ends loading and shows no toast.
            override fun error(e: Throwable) {
                view?.setProductOrderLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ProductOrderBean>>>) {
                if (result.codeIsZero()) {
                    view?.showProductOrderList(isRefresh, result.data)
                } else {
                    view?.setProductOrderLoading(isRefresh)
                    showToast(result.message)
                }
            }
        }
        // The call takes the kind "buy" and the status, then page size before page.
        RetrofitApis.productOrderList("buy", statusStr, pageSizeStr, pageStr, observer)
    }

}
