/*
 * Sends the course detail screen's requests through RetrofitApis: adding a course to the shopping
 * cart, collecting and uncollecting it, fetching purview info for an item, posting a purchase
 * order and loading the detail by course code. Each method starts one independent request. A zero
 * code hands the parsed data to the nullable view, and a nonzero code toasts the server message.
 * The cart, collect and uncollect calls toast that message on success too. Transport errors toast
 * the load_data_fail string, and the detail load also hides loading on them.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CoursePurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseDetailPresenter(context: Context) : CoursePurviewPresenter(context) {

    /**
     * 加入购物车
     */
    override fun loadCourse(courseCode: String,Count:Int) {
        // A count below one, for example 0, shows the minimum-size toast and sends no request.
        if (Count < 1) {
            showResToast(R.string.selected_buy_size_can_not_less_one)
            return
        }
        // The count goes out as its decimal string, so 3 is sent as "3".
        RetrofitApis.add2ShoppingCar(courseCode, Count.toString(), object : MyObserver<BaseResult<Any>>(contextRef?.get(),true) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // On success the view's showLoading is called; the server message below is
                    // toasted whether or not the code is zero.
                    view?.showLoading()
                }
                showToast(result.message)
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * 收藏课程
     */
    override fun loadCourseInfo(courseId: String) {
        RetrofitApis.addCollectCourse(courseId, object : MyObserver<BaseResult<CourseCollectResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<CourseCollectResult>) {
                if (result.codeIsZero()) {
                    // A zero code with no data counts as bad data: the wrong-data toast is shown
                    // and the early return skips both the view call and the server message toast.
                    if(result.data==null){
                        showResToast(R.string.data_is_wrong)
                        return
                    }
                    view?.onCollectResult(result.data)
                }
                showToast(result.message)
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * 取消收藏课程
     */
    override fun loadPurview(courseId: Int) {
        // The Int id is sent as its string form.
        RetrofitApis.removeCollectCourse(courseId.toString(), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // A successful removal is reported through onPurviewEmpty, which gets no
                    // payload.
                    view?.onPurviewEmpty()
                }
                showToast(result.message)
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun checkPurview(item: UPurViewItem) {
        // Both ids are read from the passed item, and that same item is handed back to the view
        // together with the fetched info.
        RetrofitApis.getCoursePurviewInfo(item.courseId, item.privId, object : MyObserver<BaseResult<CoursePurviewInfo>>(contextRef?.get()) {
            override fun next(result: BaseResult<CoursePurviewInfo>) {
                if (result.codeIsZero()) {
                    view?.onPurviewResult(result.data,item)
                }else{
                    showToast(result.message)
                }
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun submitOrder(mCourseCode: String, l: Int) {
        // Posts the purchase for the course code with the quantity as a string; only a zero code
        // reaches onOrderResult.
        RetrofitApis.postCourseDetailBuy(mCourseCode,l.toString(), object : MyObserver<BaseResult<CourseMakeOrderResult>>(contextRef?.get()) {

            override fun next(result: BaseResult<CourseMakeOrderResult>) {
                if(result.codeIsZero()){
                    view?.onOrderResult(result.data)
                }else{
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun toggleCollect(courseCode: String, isClooctFromCoursewareFragment: Boolean) {
        RetrofitApis.loadCourseDetailByCode(courseCode, object : MyObserver<BaseResult<CourseDetailBean>>(contextRef?.get(),isClooctFromCoursewareFragment) {
            override fun next(result: BaseResult<CourseDetailBean>) {
                if (result.codeIsZero()) {
                    view?.showCourseDetail(result.data)
                } else if(result.code=="NH80114"){
                    view?.hideLoading()
                    showToast(contextRef?.get()?.getString(R.string.course_no_permission)?:"")
                }else {
                    view?.hideLoading()
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                // Loading is hidden on transport failure as well, while the success branch above
                // does not call hideLoading.
                view?.hideLoading()
            }
        })
    }
}
