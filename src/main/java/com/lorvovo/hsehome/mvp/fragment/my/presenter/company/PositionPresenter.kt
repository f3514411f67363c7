/*
 * Drives a position-management screen: it lists child positions and the employees of the current
 * position, moves employees in and out, and creates, renames and deletes positions. loadPositions
 * records companyId and positionId, which loadEmployees and deletePosition later read, so it must
 * run first or those calls send empty strings. Every mutation asks the view to reload through
 * updateThisPage on success. startCountdown feeds timed ticks to the view and keeps its
 * subscription in the fragment's disposable set so a newer countdown can cancel an older one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.DepartmentEmployeeView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.resultID
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.PositionManageFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CountdownUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PositionPresenter(context: Context) : BasePresenter<DepartmentEmployeeView>(context) {
    /**
     * These hold the last values passed to loadPositions and stay empty until it runs.
     */
    private var companyId = ""
    private var positionId = ""
    fun loadPositions(companyId: String, positionId: String) {
        this.companyId = companyId
        this.positionId = positionId
        RetrofitApis.positionList(id = companyId,
            parentId = positionId,
            observer = object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun next(t: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (t.codeIsZero()) {
                        view?.showDepartments(t.data)
                    } else {
                        showToast(t.message)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
    }

    fun loadEmployees(refresh: Boolean, page: Int, pageSize: Int) {
        RetrofitApis.getEmployeeList(
            observer = object :
                MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get(), !refresh) {
                override fun next(t: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                    if (t.codeIsZero()) {
                        view?.showEmployees(refresh, t.data)
                    } else {
                        // A non-zero code still calls showProgress so the view can stop its
                        // refresh or load-more indicator.
                        view?.showProgress(refresh)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                    view?.showProgress(refresh)
                }

            },
            page = page.toString(),
            perPage = pageSize.toString(),
            positionMode = "2",
            companyId = companyId,
            positionId = positionId)
    }

    fun addEmployeesToPosition(data: ArrayList<EmployeeItemBean>, companyId: String, id: String) {
        // Joins ids with commas and cuts the trailing comma, so ids 3 and 7 give "3,7". The list
        // must contain at least one employee, because the cut assumes a trailing comma exists.
        var itemBeans = ""
        data.forEach {
            itemBeans += it.id.toString() + ","
        }
        itemBeans = itemBeans.substring(0, itemBeans.length - 1)
        RetrofitApis.positionAdd(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    view?.updateThisPage()
                }
                // The server message is shown whether or not the call succeeded.
                showToast(t.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, itemBeans)
    }

    fun removeEmployeesFromPosition(data: ArrayList<EmployeeItemBean>, companyId: String, id: String) {
        // Builds the same comma-joined id list as addEmployeesToPosition and has the same rule
        // that the list must not be empty.
        var itemBeans = ""
        data.forEach {
            itemBeans += it.id.toString() + ","
        }
        itemBeans = itemBeans.substring(0, itemBeans.length - 1)
        RetrofitApis.positionRemove(object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    view?.updateThisPage()
                }
                showToast(t.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, itemBeans)
    }

    fun createPosition(parentId: String, name: String, companyId: String) {
        // parentId must be numeric, because toInt throws NumberFormatException on any other text.
        // Unlike the other mutations, this call shows a toast only on failure.
        RetrofitApis.addPosition(parentId.toInt(), name, companyId,
            object : MyObserver<BaseResult<resultID>>(contextRef?.get()) {
                override fun next(t: BaseResult<resultID>) {
                    if (t.codeIsZero()) {
                        view?.updateThisPage()
                    } else {
                        showToast(t.message)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
    }

    fun renamePosition(id: String, name: String) {
        RetrofitApis.editCompanyPositionName(id,
            name.trim(),
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(t: BaseResult<Any>) {
                    if (t.codeIsZero()) {
                        view?.updateThisPage()
                    }
                    showToast(t.message)
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
    }

    fun deletePosition(id: String) {
        RetrofitApis.deletePosition(id,
            companyId,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(t: BaseResult<Any>) {
                    if (t.codeIsZero()) {
                        view?.updateThisPage()
                    }
                    showToast(t.message)
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
    }

    fun startCountdown(period: Long, count: Int) {
        // A negative count is logged and ignored, and no countdown starts.
        if (count < 0) {
            Logger.e("倒计时次数为负数")
            return
        }
        (viewRef?.get() as PositionManageFragment).disposeAll()
        CountdownUtils.countdown(period, count).subscribe(object : Observer<Long> {
            override fun onComplete() {
                // When the countdown ends, the view gets false with 0.
                viewRef?.get()?.onEmployeeSelected(false, 0)
            }

            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: Disposable) {
                (viewRef?.get() as PositionManageFragment).addDisposable(d)
            }

            override fun onNext(t: Long) {
                // Each tick passes true together with the emitted value.
                viewRef?.get()?.onEmployeeSelected(true, t)
            }
        })
    }
}
