/*
 * Loads one page of the not-yet-learned course list and gives it to the view with the isRefresh
 * flag. On failure it toasts and calls setLoading(isRefresh) so the view can end that loading
 * state. A non-zero code toasts the server's message. A transport error toasts load_data_fail.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.contract.PurViewPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class UnLearnCoursePresenter(context: Context) : PurViewPresenter(context) {
    override fun loadPurView(isRefresh: Boolean, page: String, perPage: String) {
        // page and perPage are passed through as strings. The second MyObserver argument is
        // !isRefresh, so it is true for a page load and false for a refresh.
        RetrofitApis.getUnLearnCourseList(
            page, perPage,
            object :
                MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>(contextRef?.get(), !isRefresh) {
                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.setLoading(isRefresh)
                }

                override fun next(result: BaseResult<BaseResultItems<List<UPurViewItem>>>) {
                    if (result.codeIsZero()) {
                        // result.data carries the items wrapper, not a bare list, and isRefresh
                        // lets the view choose between replacing and appending.
                        view?.showPurViewItems(isRefresh, result.data)
                    } else {
                        showToast(result.message)
                        view?.setLoading(isRefresh)
                    }
                }
            }

        )
    }
}
