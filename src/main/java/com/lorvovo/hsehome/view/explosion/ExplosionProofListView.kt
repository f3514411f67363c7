/*
 * Declares the callbacks for a list screen: loaded multi-type entries with their total count, an
 * error message, and a focus result for an item id.
 */
package com.lorvovo.hsehome.view.explosion

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.TotalCount
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult

interface ExplosionProofListView {
    fun onListLoaded(data: ArrayList<MultiItemEntity>, totalCount: TotalCount)
    fun onListError(message: String)
    fun onListFocusResult(id: Int, result: UpdateFocusStatusResult)
}
