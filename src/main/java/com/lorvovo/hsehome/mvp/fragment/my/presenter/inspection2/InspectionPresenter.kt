/*
 * Backs the inspection create and detail screen. It submits and updates inspection forms and loads
 * the lookups the form needs: employees, departments, the send-time schedule, custom tags and an
 * existing inspection's detail. Form data travels as a HashMap serialized by Gson into a JSON
 * string. When isSend is true, submitInspection chains into updateInspection and reuses the same
 * map with an id and an issue action added, so sending takes two sequential requests. A reply
 * reaches the view only when codeIsZero holds; otherwise the server message is toasted, and
 * transport errors are logged or ignored.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionDetailView
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionSendTimeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.toast.showToast

/**
 * 创建巡查Presenter
 */
class InspectionPresenter(context: Context) : BasePresenter<InspectionDetailView>(context) {

    /**
     * 提交巡查表单
     * @param isSend 是否立即发送
     */
    fun submitInspection(map: HashMap<String, Any>, isSend: Boolean) {
        // The map is serialized to a String before the request, so later edits to the map do not
        // change this request body.
        val gson = Gson().toJson(map)
        RetrofitApis.createInspection(gson, object : MyObserver<BaseResult<InspectionDetailBean>>(contextRef!!.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<InspectionDetailBean>) {
                if (baseResult.codeIsZero()) {
                    if (isSend) {//立即发送
                        // The caller's map is changed in place: id is set from the created
                        // record's cpId and action is set to "issue". The map is then serialized
                        // again, so the update carries every original field plus these two, and
                        // the caller sees both keys afterwards.
                        map.put("id", baseResult.data.cpId)
                        map.put("action", "issue")
                        val toJson = Gson().toJson(map)
                        updateInspection(toJson)
                    } else {
                        // Only a save without sending ends in showSaveSuccess. The send path
                        // reports through updateInspection instead.
                        view?.showSaveSuccess()
                    }
                } else {
                    showToast(baseResult.message)
                }
            }
        })
    }

    /**
     * 更新巡查
     */
    fun updateInspection(json: String) {
        // json is sent exactly as given, so callers must supply a complete serialized body, like
        // the one built in submitInspection.
        RetrofitApis.updateInspection(json, object : MyObserver<BaseResult<Any>>(contextRef!!.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<Any>) {
                if (baseResult.codeIsZero()) {
                    // Success only calls hideLoading, and no other view callback in this method
                    // signals the completed update.
                    view?.hideLoading()
                } else {
                    showToast(baseResult.message)
                }
            }
        })
    }

    /**
     * 获取人员信息
     */
    fun loadEmployee(companyId: String, departmentId: String?) {
        // The observer comes first and the filters follow by position. departmentId is the first
        // filter after the observer, companyId is the seventh, and every other slot is null.
        RetrofitApis.getEmployeeList(object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (baseResult.codeIsZero()) {
                    // Null data, null items or an empty list lead to no view call at all.
                    // Otherwise only the first employee is shown, even if several match.
                    val employeeList = baseResult.data?.items
                    if (employeeList != null && employeeList.isNotEmpty())
                        view?.showEmployeeDetail(employeeList[0])
                } else {
                    showToast(baseResult.message)
                }
            }
        }, departmentId, null, null, null, null, null, companyId, null, null, null)
    }

    /**
     * 巡查发送时间/计划配置
     */
    fun loadSendTime(cpStartAt: String, cpEndAt: String, cpCronType: String, cpCronValue: String) {
        // The four schedule strings are forwarded unchanged. On success only data.result reaches
        // showPageNumber, not the whole bean.
        RetrofitApis.getInspectionSendTime(cpStartAt, cpEndAt, cpCronType, cpCronValue,
                object : MyObserver<BaseResult<InspectionSendTimeBean>>(contextRef!!.get(), false) {
                    override fun error(e: Throwable) {
                        Logger.e(e)
                    }

                    override fun next(baseResult: BaseResult<InspectionSendTimeBean>) {
                        if (baseResult.codeIsZero()) {
                            view?.showPageNumber(baseResult.data.result)
                        } else {
                            showToast(baseResult.message)
                        }
                    }

                }
        )
    }

    /**
     * 巡查部门
     */
    fun loadDepartments(id: String) {
        // id is the only argument besides the observer, and on success the whole page wrapper goes
        // to the view rather than just its items.
        RetrofitApis.departmentList(id, object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                if (baseResult.codeIsZero()) {
                    view?.showInspectionDepartments(baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }
        })
    }

    /**
     * 巡查详情
     */
    fun loadInspectionDetail(id: String) {
        // On success the whole detail bean goes to the view as returned, with no local processing.
        RetrofitApis.getInspectionDetail(id, object : MyObserver<BaseResult<InspectionDetailBean>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(baseResult: BaseResult<InspectionDetailBean>) {
                if (baseResult.codeIsZero()) {
                    view?.showInspectionDetail(baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }
        })
    }

    /**
     * 巡查自定义标签
     */
    fun loadCustomTags() {
        // The tag set is selected by the fixed code "4001". The context is read with ?. rather
        // than !!, so a cleared reference does not throw at this point.
        RetrofitApis.getCustomTagList("4001", object : MyObserver<BaseResult<BaseResultItems<List<InspectionTagBean>>>>(contextRef?.get()) {
            override fun next(baseResult: BaseResult<BaseResultItems<List<InspectionTagBean>>>) {
                if (baseResult.codeIsZero()) {
                    view?.showInspectionTags(baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }

            // The error body is empty, so a failed tag load is neither logged nor shown, and the
            // view keeps whatever tags it already had.
            override fun error(e: Throwable) {
            }
        })
    }

}
