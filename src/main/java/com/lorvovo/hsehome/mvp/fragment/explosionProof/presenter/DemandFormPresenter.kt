/*
 * Holds a ReleaseDemandBean that the host assigns, and checks its service fields in a fixed order.
 * A toast names the first missing field and the check returns false. destroy swaps in a new
 * default bean. Either releaseDemandData is assigned or destroy runs before validateServiceDemand
 * is called; otherwise the lateinit access throws UninitializedPropertyAccessException.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ReleaseDemandBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView

/**
 * 需求表单页面 Presenter
 *
 * 职责：
 * - 管理需求数据
 * - 提供需求数据的初始化方法
 */
class DemandFormPresenter(context: Context) : BasePresenter<ExplosionProofFocusView>(context) {

    /**
     * 需求数据模型
     */
    lateinit var releaseDemandData: ReleaseDemandBean

    private var gson = Gson()

    /**
     * 初始化空的需求数据
     */
    override fun destroy() {
        // Replaces whatever bean the host assigned with a fresh default instance, so all
        // previously entered values are dropped.
        releaseDemandData = ReleaseDemandBean()
    }

    /**
     * 验证需求数据
     * @return true 表示所有数据有效，false 表示有错误数据
     */
    fun validateServiceDemand(): Boolean {
        // Each check returns at the first failure, so one call shows at most one toast; the order
        // of these checks decides which message the user sees first.
        if (releaseDemandData.title.isEmpty()) {
            showToast("请输入服务名称")
            return false
        }
        // These fields use the string "-1" to mean that no choice has been made yet.
        if (releaseDemandData.serverType == "-1") {
            showToast("请选择服务类型")
            return false
        }
        if (releaseDemandData.serverTime == "-1") {
            showToast("请输入服务时长")
            return false
        }
        if (releaseDemandData.rewardDefined == "-1") {
            showToast("请选择预算")
            return false
        }
        if (releaseDemandData.rewardDefined == "-1") {
            showToast("请选择预算类型")
            return false
        }
        // An amount is required only when rewardDefined is "1", and this fails only if both bounds
        // are "0": min "0" with max "500" passes.
        if (releaseDemandData.rewardDefined == "1") {
            if (releaseDemandData.rewardMax == "0" && releaseDemandData.rewardMin == "0") {
                showToast("请输入预算")
                return false
            }
        }
        if (releaseDemandData.needConnect == "-1") {
            showToast("请选择是否需要平台对接")
            return false
        }
        return true
    }
}
