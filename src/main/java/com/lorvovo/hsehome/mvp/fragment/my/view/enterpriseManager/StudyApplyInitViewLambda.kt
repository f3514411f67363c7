package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

/**
 * This function object calls goBack on the captured fragment when invoked.
 */
internal class StudyApplyInitViewLambda(private val fragment: EnterpriseBackFragment):()->Unit{
    override fun invoke() {
        fragment.pop()
    }

}
