/*
 * Shows one company's details and lets the user ask to join it. loadCompanyInfo passes the whole
 * CompanyInfoBean to the view, and submitApply sends the request and reports its outcome through
 * showCompanyInfoLoading.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CompanyInfoDetailView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.showToast

/**
 * 发起申请类
 */
class JoinApplyPresenter(context: Context) : BasePresenter<CompanyInfoDetailView>(context) {

    fun loadCompanyInfo(id: String) {
        RetrofitApis.getCompanyInfo(id, object : MyObserver<BaseResult<CompanyInfoBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<CompanyInfoBean>) {
                if (result.codeIsZero()) {
                    view?.showCompanyInfoDetail(result.data)
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * 发起加入公司申请操作
     * @param id 公司id
     * @param message 申请加入公司理由
     */
    fun submitApply(id: String, message: String) {
        // createApply gets the fixed string "5" first, then the company id and the reason text.
        // The server's message is toasted whether the request succeeds or not, and the view
        // receives true only on code zero. A network error gives false with no toast.
        RetrofitApis.createApply("5", id, message, observer = object : MyObserver<BaseResult<ApplyResultInfo>>(contextRef!!.get()) {
            override fun next(result: BaseResult<ApplyResultInfo>) {
                if (result.codeIsZero()) {
                    view?.showCompanyInfoLoading(true)
                } else {
                    view?.showCompanyInfoLoading(false)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                view?.showCompanyInfoLoading(false)
                Logger.e(e)
            }
        })
    }
}
