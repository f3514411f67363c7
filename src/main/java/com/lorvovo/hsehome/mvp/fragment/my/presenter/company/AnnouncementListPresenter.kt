/*
 * Loads one page of announcements for a zone and hands the result to the view, together with the
 * isLoad flag the caller gave.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyDetailPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean

class AnnouncementListPresenter(context:Context):CompanyDetailPresenter(context) {
    override fun loadCompanyPage(isLoad: Boolean, page: Int, mPageSize: Int, zoneId: String) {
        // Page number and size go to the API as strings. The observer's second argument is the
        // inverse of isLoad: a call with isLoad false passes true, and a call with isLoad true
        // passes false.
        RetrofitApis.getAnnouncementList(page.toString(),mPageSize.toString(),zoneId,object :MyObserver<BaseResult<BaseResultItems<List<AnnouncementBean>>>>(contextRef?.get(),!isLoad){
            override fun next(result: BaseResult<BaseResultItems<List<AnnouncementBean>>>) {
                if (result.codeIsZero()){
                   // The whole data wrapper is passed to the view, not just its items.
                   view?.showAnnouncements(isLoad,result.data)
                }else{
                    // A non-zero code calls showAnnouncementLoading(isLoad) instead of showing
                    // data. Network errors do the same.
                    view?.showAnnouncementLoading(isLoad)
                }
            }

            override fun error(e: Throwable) {
                view?.showAnnouncementLoading(isLoad)
            }

        })
    }
}
