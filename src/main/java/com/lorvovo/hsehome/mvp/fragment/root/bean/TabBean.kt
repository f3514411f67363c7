/*
 * Adapts an unselected icon, a selected icon and a title, all fixed at construction, to the tab
 * layout library's CustomTabEntity, whose getters simply return them.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.flyco.tablayout.listener.CustomTabEntity

open class TabBean(tabUnselectedIcon: Int,tabSelectedIcon: Int,tabTitle: String): CustomTabEntity {
    private val unSelectedId = tabUnselectedIcon
    private val selectedImgId = tabSelectedIcon
    private val bTitle = tabTitle

    override fun getTabUnselectedIcon(): Int {
        return this.unSelectedId
    }

    override fun getTabSelectedIcon(): Int {
        return selectedImgId
    }

    override fun getTabTitle(): String {
        return bTitle
    }
}
