/*
 * Supplies R.layout.fragment_apply_member as the layout id whenever it is invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import com.lorvovo.hsehome.R

internal object StudyApplyPeopleLayoutProvider:()->Int{
    override fun invoke(): Int {
        return R.layout.fragment_apply_member
    }

}
