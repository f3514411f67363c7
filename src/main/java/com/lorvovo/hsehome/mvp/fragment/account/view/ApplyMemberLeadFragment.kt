/*
 * Shows the apply-member lead layout; openMemberApply pushes RegSucFragment, and createPresenter
 * throws AbstractMethodError if called.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.base.mvp.MvpBackFragment

class ApplyMemberLeadFragment:MvpBackFragment<Any,BasePresenter<Any>>() {
    override fun getLayoutId(): Int = R.layout.fragment_apply_member_lead

    /**
     * Internal so LeadClickAction can call it.
     */
    internal fun openMemberApply(){
        start(RegSucFragment.create())
    }

    override fun createPresenter(): BasePresenter<Any> {
        throw AbstractMethodError()
    }

}
