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
        // A tap checks the row alone, or unchecks it when it was the one checked; its huid is
        // stored, or -1 (no expert chosen) once unchecked.
        val isChecked = !expertAdapter.data[position].isCheckItem
        expertAdapter.data.forEach {
            it.isCheckItem = false
        }
        expertAdapter.data[position].isCheckItem = isChecked
        expertAdapter.notifyDataSetChanged()
        if (isChecked) {
            fragment.serviceDetail.expertInfo.huid = expertAdapter.data[position].huid
        } else {
            fragment.serviceDetail.expertInfo.huid = -1
        }
    }
}
