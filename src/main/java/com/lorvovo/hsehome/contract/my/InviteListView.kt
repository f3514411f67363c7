/*
 * View callbacks that show invites either as an InviteInfo list or as a wrapped CompanyInfoBean
 * page.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo

/**
 * 邀请列表
 */
interface InviteListView {

    /**
     * Has an empty default body, so overriding it is optional.
     */
    fun showInviteList(data: List<InviteInfo>) {

    }
    fun showInvitePage(refresh: Boolean, data: BaseResultItems<List<CompanyInfoBean>>)
}
