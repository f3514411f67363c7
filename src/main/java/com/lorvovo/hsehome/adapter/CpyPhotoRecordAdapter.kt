/*
 * Binds each CpyPhotoRecordItem to a row by loading its picUrl into the row's ivPhoto image view
 * through the loadOss extension; BaseQuickAdapter calls convert once for every row it binds.
 */
package com.lorvovo.hsehome.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.toast.loadOss

class CpyPhotoRecordAdapter(layoutResId: Int, data: MutableList<CpyPhotoRecordItem>) :
    BaseQuickAdapter<CpyPhotoRecordItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CpyPhotoRecordItem) {
        val ivPhoto: ImageView = helper.getView(R.id.ivPhoto)
        ivPhoto.loadOss(item.picUrl)
    }
}
