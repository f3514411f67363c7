/*
 * View callbacks for company status changes and for invitation info.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo

interface CompanyUpdateView {

    /**
     * bean defaults to null, so a caller may pass only the refresh flag.
     */
    fun showStatusChange(refresh: Boolean, bean: CompanyUpdateBean?=null)
    fun showInvitation(info: InvitationInfo)
}
