/*
 * Implements SaferInfoPresenter's loader for the dynamic feed, requesting one page for a toHuid
 * and toCompanyId pair with focusD passed through unchanged. A zero result code hands only the
 * items list to onSaferInfoLoaded. A nonzero code or a network error ends loading with
 * setLoading(refresh), and errors are also logged.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamicListResult
import com.lorvovo.hsehome.list.contract.SaferInfoPresenter

class SaferInfoDynamicPresenter(context: Context) : SaferInfoPresenter(context) {

    override fun loadSaferInfo(refresh: Boolean, toHuid: String, toCompanyId: String, page: String, perPage: String, focusD: String) {
        RetrofitApis.getSaferInfoDynamicList(toHuid, toCompanyId, page, perPage, focusD,
                object : MyObserver<BaseResult<SaferInfoDynamicListResult>>(contextRef?.get(), !refresh) {
                    override fun next(t: BaseResult<SaferInfoDynamicListResult>) {
                        if (t.codeIsZero()) {
                            // Only items is forwarded, so other fields of the list result do not
                            // reach the view.
                            view?.onSaferInfoLoaded(refresh, t.data.items)
                        } else {
                            view?.setLoading(refresh)
                        }
                    }

                    override fun error(e: Throwable) {
                        Logger.e(e)
                        view?.setLoading(refresh)
                    }

                })
    }

}
