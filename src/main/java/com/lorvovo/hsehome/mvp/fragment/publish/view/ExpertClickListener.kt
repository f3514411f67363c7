package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.product.upload.adapter.ExpertAdapter

internal class ExpertClickListener(
    private val expertAdapter: ExpertAdapter,
    private val fragment: PubServiceSecondFragment
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Every item is cleared before the read below. So isChecked is always true, and the tapped
        // row's huid is always stored.
        expertAdapter.data.forEach {
            it.isCheckItem = false
        }
        val isChecked = !expertAdapter.data[position].isCheckItem
        expertAdapter.notifyDataSetChanged()
        if (isChecked) {
            fragment.serviceDetail.expertInfo.huid = expertAdapter.data[position].huid
        }
    }
}
