/*
 * Validates the hazard level and type selections before a submit, showing a prompt toast and
 * stopping at the first one still unset.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.toast.showToast

class HazardSelectFragment : MvpBackFragment<Any, BasePresenter<Any>>() {
    private var hazardType = 0
    private var hazardLevel = 0
    /**
     * Level is checked before type, so with both unset only the level prompt appears; the value -1
     * counts as unset.
     */
    fun validateAndSubmit() {
        if (hazardLevel == -1) {
            showToast("请选择隐患级别")
            return
        }
        if (hazardType == -1) {
            showToast("请选择隐患类型")
            return
        }
        // Once both are selected this path always fails
        view?.findViewById<View>(R.id.micvDescription)
        throw NullPointerException()
    }

    override fun createPresenter(): BasePresenter<Any> = throw AbstractMethodError()

    override fun getLayoutId(): Int = R.layout.fragment_hazard_select

}
