/*
 * View callbacks that show one InviteInfo or a plain text message.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo

interface InviteView {

    fun showInviteInfo(info: InviteInfo)

    fun showInviteMessage(message: String)
}
