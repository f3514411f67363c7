package com.lorvovo.hsehome.contract.my

/**
 * 成员邀请
 */
interface InviteCheckView {

    /**
     * 展示加载
     */
    fun showInviteCheckLoading(load:Boolean)
}
