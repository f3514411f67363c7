/*
 * View callbacks that toggle loading and show a wrapped page of JoinPersonnelBean with a refresh
 * flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean

interface JoinPersonnelView {

    fun showJoinPersonnelLoading(load: Boolean)

    fun showJoinPersonnelPage(refresh: Boolean, personnelPage: BaseResultItems<List<JoinPersonnelBean>>)
}
