/*
 * Loads one page of inspection projects through getTroubleProjectList and reports to the attached
 * InspectionListView. A zero code sends the page data to onProjectsLoaded. A failed call or a
 * non-zero code calls onProjectsLoadFailed and then shows a toast. Both paths echo isRefresh back.
 * Unlike the Safer presenters, showDialog reaches MyObserver unchanged, so a refresh can show the
 * dialog as well.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.inspection.InspectionListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class InspectionPresenter(context: Context) : BasePresenter<InspectionListView>(context) {

    fun loadInspectionProjects(
        isRefresh: Boolean,
        page: String,
        perPage: String,
        showDialog: Boolean
    ) {
        // The !! throws NullPointerException before any request is made if the context reference
        // is absent or has been cleared.
        val context = contextRef?.get()!!
        RetrofitApis.getTroubleProjectList(
            page,
            perPage,
            object :
                MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(
                    context,
                    showDialog
                ) {
                override fun error(e: Throwable) {
                    // The view is told before the toast, with the same isRefresh flag as the
                    // non-zero-code branch.
                    this@InspectionPresenter.view?.onProjectsLoadFailed(isRefresh)
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                    if (result.codeIsZero()) {
                        this@InspectionPresenter.view?.onProjectsLoaded(isRefresh, result.data)
                    } else {
                        this@InspectionPresenter.view?.onProjectsLoadFailed(isRefresh)
                        showToast(result.message)
                    }
                }
            })
    }
}
