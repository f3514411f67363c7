/*
 * Loads one page of joined personnel and passes it to the view. Page numbers are sent as strings,
 * and the refresh flag travels with each result so the view can tell a reload from an appended
 * page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.JoinPersonnelView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean

class JoinPersonnelPresenter(context: Context) : BasePresenter<JoinPersonnelView>(context) {
    fun loadJoinPersonnel(refresh: Boolean, page: Int, pageSize: Int, showLoading: Boolean) {
        RetrofitApis.joinPersonnelList(
            page = page.toString(), perPage = pageSize.toString(),
            observer = object :
                MyObserver<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>>(contextRef?.get(), showLoading) {
                override fun next(t: BaseResult<BaseResultItems<List<JoinPersonnelBean>>>) {
                    // Both a non-zero code and a network error call showJoinPersonnelLoading with
                    // the same refresh flag, so the view can end its loading state in either mode.
                    if (t.codeIsZero()) {
                        view?.showJoinPersonnelPage(refresh, t.data)
                    } else {
                        view?.showJoinPersonnelLoading(refresh)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e.message)
                    view?.showJoinPersonnelLoading(refresh)
                }
            })
    }
}
