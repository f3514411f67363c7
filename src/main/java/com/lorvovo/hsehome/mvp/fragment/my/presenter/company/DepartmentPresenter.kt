/*
 * Drives the department and employee management screen: it loads the department tree, adds,
 * renames and deletes subsidiaries, lists a department's employees, moves employees in and out of
 * departments and runs a countdown shown by the fragment. loadDepartments stores companyId and
 * departmentId, and deleteSubsidiary and loadEmployees read those stored values. So
 * loadDepartments must run first, or they send empty strings. Mutating calls ask the view to
 * reload through updateThisPage on a zero code. Network errors are logged, and only loadEmployees
 * also resets the view's loading state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.EmployeeView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.resultID
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.DepartmentManageFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CountdownUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DepartmentPresenter(context: Context) :
    BasePresenter<EmployeeView>(context) {

    /**
     * Both fields start empty and are set only by loadDepartments; they give the context for later
     * deletes and employee queries.
     */
    private var companyId = ""
    private var departmentId = ""

    fun loadDepartments(companyId: String, departmentId: String) {
        this.companyId = companyId
        this.departmentId = departmentId
        RetrofitApis.departmentList(companyId, departmentId,
            object :
                MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (result.codeIsZero()) {
                        view?.showDepartments(result.data)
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
     * parentId is converted with toInt, so it must be a decimal integer string or a
     * NumberFormatException is thrown before any request is made.
     */
    fun addSubsidiary(parentId: String, name: String, companyId: String) {
        RetrofitApis.addSubsidiary(parentId.toInt(), name, companyId, object :
            MyObserver<BaseResult<resultID>>(contextRef?.get()) {
            override fun next(result: BaseResult<resultID>) {
                if (result.codeIsZero()) {
                    view?.updateThisPage()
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
     * The name is trimmed before sending. The server's message is toasted on success and failure
     * alike, and the page reloads only on success.
     */
    fun editCompanyName(id: String, name: String) {
        RetrofitApis.editCompanyName(id, name.trim(), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.updateThisPage()
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * Deletes the subsidiary within the companyId saved by the last loadDepartments call, not a
     * company the caller passes in.
     */
    fun deleteSubsidiary(id: String) {
        RetrofitApis.deleteSubsidiary(id, companyId, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.updateThisPage()
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * Requests one page of employees for the stored department with departmentMode fixed to "2",
     * sending the page numbers as strings. refresh is handed back unchanged to every view
     * callback.
     */
    fun loadEmployees(refresh: Boolean, page: Int, pageSize: Int) {
        RetrofitApis.getEmployeeList(
            object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get(), !refresh) {
                override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                    if (result.codeIsZero()) {
                        view?.showEmployees(refresh, result.data)
                    } else {
                        // A non-zero code shows no toast; the view is only told to end its loading
                        // state for this refresh mode.
                        view?.showEmployeeLoading(refresh)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                    view?.showEmployeeLoading(refresh)
                }
            },
            departmentId,
            companyId = companyId,
            departmentMode = "2",
            page = page.toString(),
            perPage = pageSize.toString()
        )
    }

    /**
     * Joins the employee ids with commas: ids 3 and 7 build "3,7," and the substring drops the
     * trailing comma to give "3,7". data must hold at least one item, since the trim needs a
     * non-empty string.
     */
    fun removeDepartmentEmployees(data: ArrayList<EmployeeItemBean>, companyId: String, id: String) {
        var ids = ""
        for (employeeItemBean in data) {
            ids += employeeItemBean.id.toString() + ","
        }
        ids = ids.substring(0, ids.length - 1)
        RetrofitApis.departmentRemove(object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.updateThisPage()
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, ids)
    }

    /**
     * Builds the id string the same way as removeDepartmentEmployees and has the same non-empty
     * requirement.
     */
    fun addDepartmentEmployees(data: ArrayList<EmployeeItemBean>, companyId: String, id: String) {
        var ids = ""
        for (employeeItemBean in data) {
            ids += employeeItemBean.id.toString() + ","
        }
        ids = ids.substring(0, ids.length - 1)
        RetrofitApis.departmentAdd(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.updateThisPage()
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, ids)
    }

    /**
     * Ticks a countdown into the view, which must be a DepartmentManageFragment because of the
     * casts below. A negative countNum is logged and the call returns without starting anything.
     */
    fun startCountdown(time: Long, countNum: Int) {
        if (countNum < 0) {
            Logger.e("倒计时次数为负数")
            return
        }
        (viewRef?.get() as DepartmentManageFragment).disposeAll()
        CountdownUtils.countdown(time, countNum)
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    // On completion the view is switched back to its non-counting state with 0.
                    viewRef?.get()?.showEmployeeCount(false, 0)
                }

                override fun onNext(t: Long) {
                    viewRef?.get()?.showEmployeeCount(true, t)
                }

                // Registers the subscription with the fragment so the next disposeAll call can
                // stop it.
                override fun onSubscribe(d: Disposable) {
                    (viewRef?.get() as DepartmentManageFragment).addDisposable(d)
                }

                override fun onError(e: Throwable) {}

            })

    }

}
