/*
 * Drives an employee picker. It loads employees by department or, when positionMode is set, by
 * position, removes a chosen set from that unit, and filters a local list by name or pinyin.
 * positionMode decides the parameters or endpoint for each of the three network methods.
 * selectedList holds the employees already chosen, so that newly loaded results can be
 * pre-checked. Both should be set before loadEmployees is called. Results reach the view through
 * showEmployees or showSelectedEmployees.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.EmployeeSelectView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.pinyin.PinyinUtils
import com.orhanobut.logger.Logger

class EmployeeSelectPresenter(context: Context) :BasePresenter<EmployeeSelectView>(context){

    // true: employees are listed and removed by position instead of by department
    var positionMode = false
    /**
     * Read by loadEmployees to match ids; this class never changes the list's contents.
     */
    var selectedList = ArrayList<EmployeeItemBean>()
    fun loadEmployees(departmentName: String?, departmentCode: String?, departmentLevel: String?, keyword: String?, companyId: String) {

        // contextRef must be non-null here, because !! throws otherwise; the same holds in
        // loadUnitEmployees and removeEmployees.
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (result.codeIsZero()) {
                    val employees = result.data.items
                    if (employees.isNotEmpty()) {
                        // mark employees that are already selected
                        employees.forEach { employee ->
                            selectedList.indices.forEach { index ->
                                val id = selectedList[index].id
                                // Every selected entry is scanned for each loaded employee, so 50
                                // loaded and 10 selected gives 500 comparisons. A match sets
                                // isCheck to 1, and a non-match leaves isCheck as the server sent
                                // it.
                                if (id == employee.id) {
                                    employee.isCheck = 1
                                }
                            }
                        }
                    }
                    // Reached for an empty list too, so on success the view always gets the call.
                    view?.showEmployees(employees)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        }
        // The same name, code and level arguments go out as position fields in position mode and
        // as department fields otherwise.
        if (positionMode) {
            RetrofitApis.getEmployeeList(observer = observer, positionName = departmentName, positionCode = departmentCode, positionLevel = departmentLevel, companyId = companyId, keyword = keyword)
        } else {
            RetrofitApis.getEmployeeList(observer = observer, departmentName = departmentName, departmentCode = departmentCode, departmentLevel = departmentLevel, companyId = companyId, keyword = keyword)
        }
    }

    /**
     * The employees of one department, or of one position in position mode (EmployeeSelectFragment's
     * list for removing staff from that unit).
     */
    fun loadUnitEmployees(id: String, companyId: String) {
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (result.codeIsZero()) {
                    view?.showEmployees(result.data.items)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }
        if (positionMode) {
            // Positional arguments: in position mode id fills the fourth slot, otherwise the
            // second. Every other slot except companyId is null, so the whole unit is listed with
            // no keyword.
            RetrofitApis.getEmployeeList(observer, null, null, null, id, null, null, companyId, null, null, null)
        } else {
            RetrofitApis.getEmployeeList(observer, id, null, null, null, null, null, companyId, null, null, null)
        }
    }

    fun removeEmployees(data: ArrayList<EmployeeItemBean>, companyId: String, id: String) {
        var selectedEmployeeIdList = ""
        data.forEach {
            selectedEmployeeIdList += it.id + ","
        }
        // The loop leaves a trailing comma, which the substring drops, so ids "a" and "b" give
        // "a,b,", then "a,b".
        selectedEmployeeIdList = selectedEmployeeIdList.substring(startIndex = 0, endIndex = selectedEmployeeIdList.length - 1)
        val observer = object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // On success the view gets showEmployeeLoading(true), and the server message
                    // is toasted in either case.
                    view?.showEmployeeLoading(true)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }
        if (positionMode) {
            RetrofitApis.positionRemove(observer = observer, id = id, companyId = companyId, employeeId = selectedEmployeeIdList)
        } else {
            RetrofitApis.departmentRemove(observer = observer, id = id, companyId = companyId, employeeId = selectedEmployeeIdList)
        }
    }


    @SuppressLint("DefaultLocale")
    fun filterEmployees(filterStr: String, sourceDateList: ArrayList<EmployeeItemBean>) {
        var data = sourceDateList
        val filterDateList = ArrayList<EmployeeItemBean>()
        // An empty filter shows the source list unchanged. Otherwise an employee matches when its
        // name or its PinyinUtils.getPingYin form contains the filter, with all three uppercased.
        // name must be non-null because of !!.
        if (!TextUtils.isEmpty(filterStr)) {
            filterDateList.clear()
            sourceDateList.forEach {
                if (it.name!!.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || PinyinUtils.getPingYin(it.name).toUpperCase().contains(filterStr.toUpperCase())) {
                    filterDateList.add(it)
                }
            }
            data = filterDateList
        }
        // Goes through viewRef rather than view, so nothing is sent when viewRef or its get() is
        // null.
        viewRef?.get()?.showSelectedEmployees(data)
    }
}
