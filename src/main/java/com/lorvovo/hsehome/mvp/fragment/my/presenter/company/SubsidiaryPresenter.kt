/*
 * Lists the companies returned by getOtherCompanyList and assigns an administrator to one of them,
 * reporting to CompanyListView. When asked, loadOtherCompanies follows an empty list with a
 * session refresh and an EventBus post that other screens can react to. After the server accepts a
 * change, assignAdmin edits the caller's list in place and redraws the view from that same list,
 * so no reload request is made.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

class SubsidiaryPresenter(
    context: Context
) : BasePresenter<CompanyListView>(context) {

    /**
     * updateSession is a nullable Boolean, and only true enables the session step, so null behaves
     * like false.
     */
    fun loadOtherCompanies(updateSession: Boolean? = false) {
        RetrofitApis.getOtherCompanyList("1", "-1", "5", null, null, null, observer = object :
            MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>(contextRef!!.get()) {
            override fun next(t: BaseResult<BaseResultItems<List<CompanyInfoBean>>>) {

                if (t.codeIsZero()) {
                    view?.showCompanyPage(t.data)
                    if (updateSession == true) {
                        // no companies left: refresh the session, then post event 7002
                        if (t.data.items.isNullOrEmpty()) {
                            UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                                override fun onResult(exist: Boolean, sessionInfo: SessionInfoBean?) {
                                    // The event is posted whatever the refresh returns, because
                                    // exist and sessionInfo are not read.
                                    EventBus.post(7002)
                                }

                            })
                        }
                    }
                } else {
                    t.message.showToast()
                }


            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    fun assignAdmin(departmentId: Int, id: String, mData: ArrayList<CompanyInfoBean>, employeeItemBean: EmployeeItemBean) {
        // id must parse as an Int. A non-numeric id throws NumberFormatException before any
        // request is sent.
        RetrofitApis.setStructureAdmin(departmentId, id.toInt(), object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    // Every entry whose companyId equals departmentId as a string is updated; for
                    // example, departmentId 12 matches companyId "12". If nothing matches, the
                    // list is redrawn unchanged.
                    mData.forEach { companyInfoBean ->
                        if (companyInfoBean.companyId == departmentId.toString()) {
                            companyInfoBean.adminHuid = id
                            companyInfoBean.adminShowname = employeeItemBean.showname
                            companyInfoBean.adminRealname = employeeItemBean.realname
                        }
                    }
                    view?.showCompanyList(true, mData)
                }
                t.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }


}
