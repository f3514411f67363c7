/*
 * Loads one page of apply informs for a zone and passes it to the view together with isRefresh, so
 * the view knows which kind of load the page answers. On a non-zero code or a request error, the
 * view only gets showInformLoading with the same flag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlayPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean

class ApplyInformListPresenter(context: Context) : StudyPlayPresenter(context) {

    override fun loadStudyPlays(isRefresh: Boolean, page: Int, perPage: Int, mZoneId: String) {
        // page and perPage go out as strings. The observer's second argument is !isRefresh, so a
        // refresh passes false and any other load passes true.
        RetrofitApis.getApplyInformList(page.toString(), perPage.toString(), mZoneId, object : MyObserver<BaseResult<BaseResultItems<List<ApplyInformBean>>>>(contextRef?.get(), !isRefresh) {

            override fun next(result: BaseResult<BaseResultItems<List<ApplyInformBean>>>) {
                if (result.codeIsZero()) {
                    view?.showInforms(isRefresh, result.data)
                } else {
                    view?.showInformLoading(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                view?.showInformLoading(isRefresh)
            }
        })
    }
}
