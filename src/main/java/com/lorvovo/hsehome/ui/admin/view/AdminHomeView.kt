/*
 * Callbacks for the admin home screen: its loaded data and an unread-message flag.
 */
package com.lorvovo.hsehome.ui.admin.view

import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem

interface AdminHomeView {
    fun showAdminHome(item: AdminHomeItem)
    fun showUnreadStatus(hasUnread: Boolean)
}
