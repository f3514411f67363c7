/*
 * Drives an employee list screen for one company: it fetches the count of employees awaiting
 * review, fetches the employee list narrowed by department and position, and switches whether join
 * requests need review. Replies arrive in MyObserver callbacks that push data into the attached
 * EmployeeListView, and a non-zero code ends in a toast or is dropped. Search makes no request and
 * runs locally over a list the caller supplies.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.EmployeeListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.pinyin.PinyinUtils

class EmployeePresenter(context: Context) : BasePresenter<EmployeeListView>(context) {

    fun loadCompanyInfo(id: String) {
        RetrofitApis.getCompanyInfo(id, object : MyObserver<BaseResult<CompanyInfoBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<CompanyInfoBean>) {
                if (result.codeIsZero()) {
                    // Only waitcheckEmployeeNum from the company info reaches the view.
                    view?.showEmployeeListMessage(result.data.waitcheckEmployeeNum)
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
     * 查询员工列表
     */
    fun loadEmployees(companyId: String, departmentId: String? = null, jobId: String? = null) {
        // companyId is always sent, departmentId and jobId default to null, and jobId is sent as
        // positionId. A non-zero code or an empty items list leaves the view unchanged.
        RetrofitApis.getEmployeeList(object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (result.codeIsZero()) {
                    val list = result.data.items
                    if (list.isNotEmpty()) {
                        view?.showEmployeeList(list)
                    }
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, departmentId = departmentId, positionId = jobId, companyId = companyId)
    }

    /**
     * 搜索
     */
    @SuppressLint("DefaultLocale")
    fun filterEmployees(filterStr: String, sourceDateList: ArrayList<EmployeeItemBean>) {
        // An empty filterStr hands the caller's list back as is. Otherwise a name matches when it
        // contains filterStr ignoring case, or when the PinyinUtils.getPingYin form of the name
        // does; for example filter "ab" keeps "Abby" because "ABBY" contains "AB". The result goes
        // to the view through viewRef, not back to the caller.
        var filterList = sourceDateList
        //过滤后的list
        val filteredList = ArrayList<EmployeeItemBean>()
        if (TextUtils.isEmpty(filterStr)) {
            filterList = sourceDateList
        } else {
            filteredList.clear()
            for (ChatMemberBean in filterList) {
                val name = ChatMemberBean.name
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase().contains(filterStr.toUpperCase())) {
                    filteredList.add(ChatMemberBean)
                }
            }
            filterList = filteredList
        }
        viewRef?.get()?.showEmployeeArrayList(filterList)
    }

    /**
     * 开启或关闭审核模式
     */
    fun updateApplyJoinMode(isCheck: String) {
        // The view gets true only when the server returns code zero; a failure code and a network
        // error both report false.
        RetrofitApis.setApplyJoinMode(isCheck, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.showEmployeeListLoading(true)
                } else {
                    view?.showEmployeeListLoading(false)
                }
            }

            override fun error(e: Throwable) {
                view?.showEmployeeListLoading(false)
            }
        })
    }
}
