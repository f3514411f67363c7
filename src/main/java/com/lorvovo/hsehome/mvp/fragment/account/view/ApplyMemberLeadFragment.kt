package com.lorvovo.hsehome.mvp.fragment.account.view

import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.base.mvp.MvpBackFragment

class ApplyMemberLeadFragment:MvpBackFragment<Any,Any>() {
    internal fun openMemberApply(){
        start(RegSucFragment.create())
    }

    /**
     * This fragment has no presenter, and calling this always throws AbstractMethodError.
     */
    override fun createPresenter(): BasePresenter<*> {
        throw AbstractMethodError()
    }

}
