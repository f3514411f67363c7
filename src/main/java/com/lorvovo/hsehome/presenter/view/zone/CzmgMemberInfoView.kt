/*
 * Single callback for displaying one CzmgMemberInfoBean.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean

interface CzmgMemberInfoView {
    fun showMemberInfo(bean: CzmgMemberInfoBean)
}
