/*
 * Fetches one page of the other-company list through RetrofitApis and forwards the outcome to the
 * attached OtherCompanyListView. A zero result code sends the page data to showCompanyList. A
 * nonzero code or a thrown error both go to showCompanyListLoading, so an attached view gets one
 * callback for each finished request.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.OtherCompanyListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

class CompanyListPresenter(context: Context) : BasePresenter<OtherCompanyListView>(context) {

    fun loadCompanyList(refresh: Boolean, pageNum: Int, pageSize: Int) {
        // Page size comes before page number in this call, and the observer's second argument is
        // the inverse of refresh.
        RetrofitApis.getOtherCompanyList(pageSize.toString(), pageNum.toString(), "6", null, null, null,object : MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>(contextRef?.get(),!refresh){
            override fun error(e: Throwable) {
                view?.showCompanyListLoading(refresh)
            }
            override fun next(result: BaseResult<BaseResultItems<List<CompanyInfoBean>>>) {
                if(result.codeIsZero()){
                    view?.showCompanyList(refresh,result.data)
                }else{
                   view?.showCompanyListLoading(refresh)
                }
            }
        })
    }
}
