/*
 * Serves a ChosenEmployeeView with two independent jobs: filtering an in-memory employee list by a
 * search string, and fetching the members of a study plan from the server. filterEmployees works
 * on a list the caller supplies and calls back synchronously through viewRef. loadMemberList
 * completes asynchronously through MyObserver and either shows the items or toasts the server
 * message.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ChosenEmployeeView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.pinyin.PinyinUtils

class EmployeeListPresenter(context: Context) : BasePresenter<ChosenEmployeeView>(context) {

    /**
     * An empty filter passes the source list itself to the view, not a copy. Otherwise a new list
     * holds the matches in their original order. Both sides are upper-cased, so for example the
     * filter "zh" keeps a name whose pinyin starts with "ZH" even when the name itself has no
     * "zh".
     */
    fun filterEmployees(filterStr: String, sourceDateList: ArrayList<EmployeeItemBean>) {
        var dateList: ArrayList<EmployeeItemBean> = sourceDateList
        if (!TextUtils.isEmpty(filterStr)) {
            val filterDateList = ArrayList<EmployeeItemBean>()
            filterDateList.clear()
            for (sortModel in dateList) {
                val name = sortModel.name
                // Match on the name itself, or on the start of its pinyin spelling
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || PinyinUtils.getPingYin(
                        name
                    ).toUpperCase().startsWith(filterStr.toUpperCase())
                ) {
                    filterDateList.add(sortModel)
                }
            }
            dateList = filterDateList
        }
        viewRef?.get()?.showChosenEmployees(dateList)
    }

    fun loadMemberList(planId: Int){
        // contextRef!! throws if the context reference is null. Only planId varies here; every
        // other argument is fixed.
        RetrofitApis.getStudyPlanMemberList(page = "1", planId = planId.toString(), perPage = "-1", observer = object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()){
            override fun error(e: Throwable) {
                // Failures are only logged, so the view receives no callback.
                Logger.e(e)
            }
            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if(result.codeIsZero()){
                    val items = result.data.items
                    view?.showEmployeeList(items)
                }else{
                    result.message.showToast()
                }
            }
        }, withoutDpHuid = "1")
    }
}
