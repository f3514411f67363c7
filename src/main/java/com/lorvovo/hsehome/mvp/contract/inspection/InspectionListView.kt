package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionListView {

    /**
     * gone is nullable and defaults to false; handle null too.
     */
    fun bindData2View(success: Boolean, result: BaseResultItems<List<InspectionDetailBean>>, gone: Boolean? = false)

    fun showInspectionLoading(`val`: Boolean)
}
