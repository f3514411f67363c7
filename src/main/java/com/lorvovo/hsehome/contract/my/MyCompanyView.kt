/*
 * View callbacks for the company screen: approval status with a refresh flag, one company at a
 * list index, and invitation info.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo

/**
 * 我的所在公司
 */
interface MyCompanyView {

    fun showMyCompanyStatus(refresh: Boolean, approved: Boolean)

    fun showMyCompanyAt(index: Int, data: MyCompanyInfo)

    /**
     * Has an empty default body, so overriding it is optional.
     */
    fun showMyCompany(myCompanyInfo: MyCompanyInfo) {
    }

    fun showMyInvitation(data: InvitationInfo)
}
