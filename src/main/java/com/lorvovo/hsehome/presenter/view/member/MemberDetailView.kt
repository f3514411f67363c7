/*
 * Single callback through which a screen receives one MemberDetailBean to display.
 */
package com.lorvovo.hsehome.presenter.view.member

import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean

interface MemberDetailView {
    fun showMemberDetail(detail: MemberDetailBean)
}
