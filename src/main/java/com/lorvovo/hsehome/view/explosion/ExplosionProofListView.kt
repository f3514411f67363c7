package com.lorvovo.hsehome.view.explosion

import com.chad.library.adapter.base.entity.c_2
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.TotalCount
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult

interface ExplosionProofListView {
    fun onListLoaded(data: ArrayList<c_2>, totalCount: TotalCount)
    fun onListError(message: String)
    fun onListFocusResult(id: Int, result: UpdateFocusStatusResult)
}
