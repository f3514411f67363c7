/*
 * Flips isSelect on the tapped photo in the EnterprisePhotoAdapter it was built with and redraws
 * that one cell; the adapter argument of onItemClick is not used.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter

class EnterprisePhotoClickListener(private val photoAdapter: EnterprisePhotoAdapter): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, out BaseViewHolder>?, view: View?, position: Int) {
        val data = photoAdapter.data as List<CpyPhotoRecordItem>
        // The flag lives on the shared item objects, so the confirm handler sees it.
        data[position].isSelect = !data[position].isSelect
        photoAdapter.notifyItemChanged(position)
    }
}
