/*
 * Fetches one page of cooperation zones and passes the outcome to the attached view. A zero result
 * code delivers the data to onCooperationZoneResult. A nonzero code or a thrown error only ends
 * the loading state through setLoading(refresh).
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.list.contract.CooperationZoneCallback

class CooperationZonePresenter(context: Context) : BasePresenter<CooperationZoneCallback>(context) {
    fun loadZoneList(page: String, perPage: String, refresh: Boolean) {
        // Only page and perPage vary per call; the remaining filter arguments are fixed as null,
        // "0" and "0".
        RetrofitApis.zoneList(page, perPage, null, "0", "0",
                object : MyObserver<BaseResult<BaseResultItems<List<CooperationZoneBean>>>>(contextRef?.get(), !refresh) {
                    override fun next(t: BaseResult<BaseResultItems<List<CooperationZoneBean>>>) {
                        if (t.codeIsZero()) {
                            // view is nullable, so a result that arrives after the view is gone is
                            // skipped.
                            view?.onCooperationZoneResult(refresh, t.data)
                        } else view?.setLoading(refresh)
                    }

                    // Errors are logged by message, and setLoading(refresh) ends the loading
                    // state.
                    override fun error(e: Throwable) {
                        Logger.e(e.message)
                        view?.setLoading(refresh)
                    }
                })
    }
}
