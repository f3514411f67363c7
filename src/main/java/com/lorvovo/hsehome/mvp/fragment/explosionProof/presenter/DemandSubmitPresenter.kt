/*
 * Checks the company and contact text fields of an assigned ReleaseDemandBean. It also serializes
 * the whole bean to JSON with Gson and posts it through RetrofitApis.releaseDemand. A zero result
 * code triggers onRefreshDone on the view; any other code is toasted and logged. submitDemand does
 * not call validateBasicInfo itself, so callers that need the checks run it first.
 * releaseDemandData must be assigned before either method is called.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ReleaseDemandBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView

/**
 * 需求提交页面 Presenter
 *
 */
class DemandSubmitPresenter(context: Context) : BasePresenter<ExplosionProofFocusView>(context) {

    /**
     * 需求数据
     */
    lateinit var releaseDemandData: ReleaseDemandBean

    private val gson = Gson()

    /**
     * 验证产品说明、企业规模及联系人信息
     * @return true 表示所有数据有效，false 表示有错误数据
     */
    fun validateBasicInfo(): Boolean {
        // Checks stop at the first empty field, so each call shows at most one toast.
        if (releaseDemandData.productDescription.isEmpty()) {
            showToast("请描述产品或业务说明")
            return false
        }
        if (releaseDemandData.companyScale.isEmpty()) {
            showToast("请描述企业规模")
            return false
        }
        if (releaseDemandData.companyScale.isEmpty()) {
            showToast("请描述企业规模")
            return false
        }
        if (releaseDemandData.customerContact.isEmpty()) {
            showToast("请输入企业联系人")
            return false
        }
        if (releaseDemandData.customerMobile.isEmpty()) {
            showToast("请输入联系人电话")
            return false
        }
        return true
    }

    /**
     * 提交需求
     */
    fun submitDemand() {
        // The entire bean is sent as a single JSON body, including fields filled and checked
        // elsewhere.
        val params = gson.toJson(releaseDemandData)
        Logger.d(params)
        RetrofitApis.releaseDemand(params,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    // Only a zero code counts as success; because the view is read with ?., a
                    // result that arrives after the view detaches is dropped.
                    if (result.codeIsZero()) {
                        view?.onRefreshDone()
                    } else {
                        showToast(result.message)
                        Logger.e(result.message)
                    }
                }

                override fun error(e: Throwable) {
                }
            })
    }
}
