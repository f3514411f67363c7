/*
 * Opens a full-size view of a tapped enterprise photo. The handler reads the record at the tapped
 * position from its own photoAdapter, not from the adapter argument. It then starts
 * DisplayImageFragment with picUrl and the tapped view, using no animations and without hiding the
 * owning fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter

class PhotoItemClickListener (val photoAdapter: EnterprisePhotoAdapter, private val fragment: EnterprisePhotoFragment) : BaseQuickAdapter.OnItemClickListener{


    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        val data = photoAdapter.data.get(position) as CpyPhotoRecordItem
        val photoFragment = DisplayImageFragment.newInstance(data.picUrl, view)
        fragment.extraTransaction().setCustomAnimations(0, 0, 0, 0).startDontHideSelf(photoFragment)

    }


}
