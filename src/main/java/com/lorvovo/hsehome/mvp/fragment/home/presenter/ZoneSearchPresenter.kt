/*
 * Runs a paged zone search by name and returns the results to a ZoneSearchCallback view. The
 * caller sets showLoading, which goes to the observer as its second argument, separately from
 * isRefresh, which is echoed back to the view.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean
import com.lorvovo.hsehome.list.contract.ZoneSearchCallback
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ZoneSearchPresenter(context: Context) : BasePresenter<ZoneSearchCallback>(context) {

    fun loadZoneSearch(isRefresh: Boolean, page: String, perPage: String, zoneName: String, showLoading: Boolean) {
        // The !! needs the context reference and its referent to be present; if either is null, a
        // NullPointerException is thrown before the request starts, unlike the other presenters,
        // which pass a nullable context.
        RetrofitApis.getZoneSearch(page, perPage, zoneName, object : MyObserver<BaseResult<BaseResultItems<List<ZoneSearchBean>>>>(contextRef?.get()!!, showLoading) {
            override fun next(result: BaseResult<BaseResultItems<List<ZoneSearchBean>>>) {
                if (result.codeIsZero()) {
                    view?.onZoneSearchResult(isRefresh, result.data)
                } else {
                    view?.setLoading(isRefresh)
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                view?.setLoading(isRefresh)
                // Both failure paths call setLoading first and then show a toast, the server
                // message for a nonzero code or load_data_fail for an error.
                showResToast(R.string.load_data_fail)
            }

        })
    }
}
