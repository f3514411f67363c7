package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionListView {

    /**
     * showTotal is nullable and defaults to false; handle null too.
     */
    fun showInspectionList(isLoadMore: Boolean, data: BaseResultItems<List<InspectionDetailBean>>, showTotal: Boolean? = false)

    fun showInspectionLoading(`val`: Boolean)
}
