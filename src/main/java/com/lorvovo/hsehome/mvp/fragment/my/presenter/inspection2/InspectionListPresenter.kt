/*
 * Fetches paged inspection lists for an InspectionListView from two endpoints: the user's own
 * inspection list and a member list with optional filters. Each call passes loadMode through
 * unchanged. On success the view receives it with the page data; on a network error or a non-zero
 * code it receives showInspectionLoading(loadMode), so the view hears back in every outcome.
 * Network errors toast a fixed load-failure string, while server-side errors toast the server's
 * own message. The presenter holds no state, so paging and filters come wholly from the arguments.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionListView
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * 巡查列表Presenter
 */
class InspectionListPresenter(context: Context) : BasePresenter<InspectionListView>(context) {

    /**
     * 我的巡查列表
     */
    fun loadInspectionList(loadMode: Boolean, page: String, perPage: String, cpStatus: String, showDefaultLoading: Boolean?) {
        // The sort order is derived from cpStatus alone. "1" maps to ascending start time, "2" to
        // start time, "30" to last reply and "31" to stop time. Any other value, such as "5",
        // sends a null order.
        val order = when (cpStatus) {
            "1" -> "sort_by_start_at_asc"
            "2" -> "sort_by_start_at"
            "30" -> "sort_by_reply_at" //最后回复时间
            "31" -> "sort_by_stop_at" //结束时间
            else -> null
        }
        // The trailing argument is always the literal "1". The loading flag handed to MyObserver
        // is true only when showDefaultLoading is exactly true, so null counts as false.
        RetrofitApis.getInspectionManageList(page, perPage, cpStatus, order, "1",
                object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(contextRef?.get()!!, showDefaultLoading
                        == true) {
                    override fun error(e: Throwable) {
                        // The view is called with the same loadMode it would get on success, which
                        // keeps refresh and load-more handling symmetric on failure.
                        view?.showInspectionLoading(loadMode)
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(baseResult: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                        if (baseResult.codeIsZero()) {
                            view?.showInspectionList(loadMode, baseResult.data)
                        } else {
                            view?.showInspectionLoading(loadMode)
                            showToast(baseResult.message)
                        }
                    }
                })
    }


    /**
     * 我的巡查回复列表
     */
    fun loadMemberInspectionList(loadMode: Boolean, page: String, perPage: String, showDefaultLoading: Boolean,
                                 cpStatus: String? = null, projectStatus: String? = null, isMine: String? = null, sortType: String? = null, shouldBroadcast: Boolean? = false) {
        // All filters default to null and are forwarded as they are. Unlike loadInspectionList, no
        // order is derived here, and sortType is sent verbatim. showDefaultLoading is non-null in
        // this method, so it is passed directly.
        RetrofitApis.getMemberInspectionManageList(page, perPage, cpStatus, projectStatus, isMine, sortType,
                object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(contextRef?.get()!!, showDefaultLoading) {
                    override fun error(e: Throwable) {
                        view?.showInspectionLoading(loadMode)
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(baseResult: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                        if (baseResult.codeIsZero()) {
                            // shouldBroadcast is forwarded untouched to the view. It defaults to
                            // false, but its type is nullable, so a caller may pass null
                            // explicitly.
                            view?.showInspectionList(loadMode, baseResult.data, shouldBroadcast)
                        } else {
                            view?.showInspectionLoading(loadMode)
                            showToast(baseResult.message)
                        }
                    }
                })
    }


}
