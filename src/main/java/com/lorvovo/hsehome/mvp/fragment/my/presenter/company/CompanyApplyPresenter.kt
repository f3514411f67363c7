/*
 * Drives the company-membership screen of a MyCompanyView from the current session and the apply
 * endpoints. checkCompany reads session info through UserUtils and picks one of three outcomes:
 * show an existing company, show an empty apply state, or call loadApplyInfo when an application
 * is pending. cancelApplication sends a status update for an application id. On success it
 * refreshes the status view and posts an EventBus event. A reply counts as success only when
 * codeIsZero holds; otherwise its message is toasted, and transport errors are only logged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.contract.my.MyCompanyView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

/**
 * 公司申请Presenter
 */
class CompanyApplyPresenter(context: Context) : BasePresenter<MyCompanyView>(context) {


    /**
     * 查看申请状态
     */
    fun loadApplyInfo(applyId: Int) {
        // The id is sent as a string. contextRef is dereferenced with !!, so it must be set when
        // this runs.
        RetrofitApis.applyInfo(applyId.toString(), object : MyObserver<BaseResult<InvitationInfo>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<InvitationInfo>) {
                if (baseResult.codeIsZero()) {
                    // view is nullable, so a reply that arrives after the view is detached is
                    // dropped without notice.
                    view?.showMyInvitation(baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }

        })
    }

    /**
     * 取消申请 4取消
     */
    fun cancelApplication(applyId: Int) {
        RetrofitApis.applyUpdate(applyId.toString(), "4", object : MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<CompanyUpdateBean>) {
                if (baseResult.codeIsZero()) {
                    // On success the view gets both status flags set to true. An event carrying
                    // 7009 is posted for other listeners, and a localized confirmation is toasted;
                    // if the context is gone, the toast text is an empty string.
                    view?.showMyCompanyStatus(true, true)
                    EventBus.post(7009)
                    showToast(contextRef?.get()?.getString(R.string.cancelled_application) ?: "")
                } else {
                    showToast(baseResult.message)
                }
            }
        })
    }

    /**
     * 审核我已有的公司申请
     */
    fun checkCompany() {
        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
            override fun onResult(success: Boolean, bean: SessionInfoBean?) {
                // A null bean, userInfo or myCompanyInfo yields null here, and a null value or a
                // false success means no view call at all.
                val myCompanyInfo = bean?.userInfo?.myCompanyInfo
                if (success && myCompanyInfo != null) {
                    // companyId is converted with toInt() before the check. For example, an id of
                    // 12 shows the company, while 0 falls through to the apply checks.
                    if (myCompanyInfo.companyId.toInt() > 0) {//已有公司
                        view?.showMyCompany(myCompanyInfo)
                    } else {//未申请
                        // An applyId of 0 or below means no application exists, and the view is
                        // asked for index 0 with the session data.
                        if (myCompanyInfo.applyId <= 0) {
                            view?.showMyCompanyAt(0, myCompanyInfo)
                        } else { //申请中
                            if (myCompanyInfo.applyId > 0) {//查看申请状态
                                // A positive applyId starts a second request, so the view updates
                                // only after loadApplyInfo's reply arrives.
                                loadApplyInfo(myCompanyInfo.applyId)
                            }
                        }
                    }
                }
            }

        })
    }

}
