package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ReleaseDemandBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView

/**
 * 需求验证页面 Presenter
 *
 */
class DemandValidationPresenter(context: Context) :
    BasePresenter<ExplosionProofFocusView>(context) {

    /**
     * 需求数据
     */
    lateinit var releaseDemandData: ReleaseDemandBean


    /**
     * 验证服务详情数据
     * @return true 表示所有数据有效，false 表示有错误数据
     */
    fun validateServiceDetails(): Boolean {
        var demandValid = true
        // Only serverType "0" takes the training path. Any other value, including "-1", is
        // validated as a service.
        val isTraining = releaseDemandData.serverType == "0"

        if (isTraining) {
            // 验证培训类型的培训目标
            if (releaseDemandData.trainAim.isEmpty()) {
                showToast("请输入培训目标")
                // A missing training aim sets the flag instead of returning, while the service
                // checks return at once.
                demandValid = false
            }
        } else {
            // 验证服务类型的服务结果
            if (releaseDemandData.serverResult.isEmpty()) {
                showToast("请输入服务结果")
                return false
            }
            // 验证专家人数
            if (releaseDemandData.expertNum.isNotEmpty()) {
                // expertNum may be left empty. A value that is zero or not a valid integer is
                // rejected: "0" and "1.5" fail, while "" and "3" pass.
                if ((releaseDemandData.expertNum.toIntOrNull() ?: 0) == 0) {
                    showToast("请输入有效的专家人数")
                    return false
                }
            }
        }
        return demandValid
    }
}
