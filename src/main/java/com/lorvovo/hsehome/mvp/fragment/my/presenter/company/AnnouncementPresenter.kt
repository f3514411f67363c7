/*
 * Sends company announcement JSON to the server, either as an edit or as a new post, through the
 * two CompanyPresenter hooks this class overrides. The server's message is shown as a toast
 * whatever the reply code, and only on code zero is the view also told through
 * showCompanyDetailEmpty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CompanyPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast

/**
 * 公司公告
 */
class AnnouncementPresenter(context: Context) : CompanyPresenter(context) {

    /**
     * 修改公司公告
     * @param josnStr json 字符串
     */
    override fun loadCompanies(josnStr: String) {
        // loadCompanies forwards the JSON to editAnnouncement; contextRef is read with a safe
        // call, so MyObserver may be given a null context here.
        RetrofitApis.editAnnouncement(josnStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    result.message.showToast()
                    view?.showCompanyDetailEmpty()
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {

            }
        })
    }

    /**
     * 发布公司公告
     * @param josnStr json 字符串
     */
    override fun loadCompanyDetail(josnStr: String) {
        // loadCompanyDetail posts the same kind of JSON to publishAnnouncement and handles the
        // reply exactly as the edit path does.
        RetrofitApis.publishAnnouncement(josnStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    result.message.showToast()
                    view?.showCompanyDetailEmpty()
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {

            }
        })
    }
}
