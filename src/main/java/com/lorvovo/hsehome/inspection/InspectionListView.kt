/*
 * View contract for paged inspection projects. Both success and failure carry isRefresh, so the
 * implementer can tell a reload apart from loading a further page.
 */
package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionListView  {

    fun onProjectsLoaded(isRefresh : Boolean , result: BaseResultItems<List<InspectionDetailBean>>)

    fun onProjectsLoadFailed(isRefresh : Boolean)
}
