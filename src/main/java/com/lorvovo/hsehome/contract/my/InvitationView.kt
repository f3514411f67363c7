/*
 * View callbacks that toggle a loading indicator and show one InvitationInfo.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo

interface InvitationView {

    fun showInvitationLoading(load: Boolean)

    fun showInvitationInfo(invitation: InvitationInfo)
}
