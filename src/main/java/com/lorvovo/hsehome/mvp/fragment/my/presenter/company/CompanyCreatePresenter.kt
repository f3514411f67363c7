/*
 * Submits a new company to the server and reports the outcome to a CompanyInfoView. The bean is
 * serialized to JSON with Gson and sent through RetrofitApis. On a zero result code the presenter
 * fetches the session info again, and the view receives the company record held in that fresh
 * session rather than anything from the create response.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CompanyInfoView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CreateCompanyBean
import com.lorvovo.hsehome.toast.showToast

class CompanyCreatePresenter(context: Context) : BasePresenter<CompanyInfoView>(context) {

    fun createCompany(company: CreateCompanyBean) {
        val json = Gson().toJson(company)
        RetrofitApis.createCompany(
            json,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                            override fun onResult(result: Boolean, sessionInfoBean: SessionInfoBean?) {
                                // The Boolean result of the session fetch is not checked. The view
                                // is told creation succeeded in every case and gets null company
                                // info when the session bean is null.
                                view?.showCompanyInfo(true, sessionInfoBean?.myCompanyInfo)
                            }
                        })
                    } else if (result.code == "PH10219") {
                        // PH10219 is the one non-zero code handled without a toast; the view gets
                        // a failed result with no company info.
                        view?.showCompanyInfo(false, null)
                    } else {
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }
            })
    }
}
