/*
 * Loads data for an InviteListView: an invite list for a given id and paged company search
 * results. Each method fires one RetrofitApis request. It hands the server data to the view when
 * codeIsZero holds and toasts the server message otherwise, while network errors are only logged.
 * The presenter keeps no state between calls, so paging position and filters come entirely from
 * the arguments.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.InviteListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.toast.showToast

/**
 * 公司列表Presenter
 */
class EnterpriseSearchPresenter(context: Context) : BasePresenter<InviteListView>(context) {

    /**
     * The first two request arguments are the fixed literals "3" and "1", and only id varies per
     * call. On success only the items list is passed on, not the surrounding wrapper.
     */
    fun loadJoinInfo(id: String) {
        RetrofitApis.joinInfoList("3", "1", id,
                object : MyObserver<BaseResult<BaseResultItems<List<InviteInfo>>>>(contextRef!!.get()) {
                    override fun error(e: Throwable) {
                        // Only the message text is logged here, while loadCompanyList logs the
                        // whole throwable.
                        Logger.e(e.message)
                    }

                    override fun next(baseResult: BaseResult<BaseResultItems<List<InviteInfo>>>) {
                        if (baseResult.codeIsZero()) {
                            view?.showInviteList(baseResult.data.items)
                        } else {
                            showToast(baseResult.message)
                        }
                    }

                })
    }

    /**
     * 搜索公司列表
     */
    fun loadCompanyList(firstPage: Boolean, page: String, perPage: String,
                        filterMode: String, keyword: String?, category: String?, area: String?) {
        // page, perPage and the optional filters are forwarded as given, and a null keyword,
        // category or area is passed through unchanged. The context is read with ?., so a cleared
        // reference passes null to MyObserver instead of throwing.
        RetrofitApis.getOtherCompanyList(page, perPage, filterMode, keyword, category, area,
                object : MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>(contextRef?.get()) {
                    override fun error(e: Throwable) {
                        Logger.e(e)
                    }

                    override fun next(baseResult: BaseResult<BaseResultItems<List<CompanyInfoBean>>>) {
                        if (baseResult.codeIsZero()) {
                            // firstPage is never sent to the server. It is only echoed to the view
                            // along with the whole page wrapper, so the view can tell a first load
                            // from a later page.
                            view?.showInvitePage(firstPage, baseResult.data)
                        } else {
                            showToast(baseResult.message)
                        }
                    }
                })
    }


}
