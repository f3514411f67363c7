package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

/**
 * This function object calls pop on the captured fragment when invoked.
 */
internal class StudyApplyBackAction(private val fragment: EnterpriseBackFragment):()->Unit{
    override fun invoke() {
        fragment.pop()
    }

}
