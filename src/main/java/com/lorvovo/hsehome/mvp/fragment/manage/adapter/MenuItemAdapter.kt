/*
 * Fills one menu grid cell with the item's title, its tipNumber badge and an OSS-loaded icon. The
 * badge is hidden when the count is 0.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.manage.bean.ChildCardItem
import com.lorvovo.hsehome.toast.loadOss

class MenuItemAdapter(layoutResId: Int, data: List<ChildCardItem>) : BaseQuickAdapter<ChildCardItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ChildCardItem?) {
        helper?.setText(R.id.tvMyMenuItemName, item?.cardTitle)
        // With a null item the badge text becomes "null" and stays visible, because null != 0.
        helper?.setText(R.id.tvNewNoteNumber, item?.tipNumber.toString())?.setVisible(R.id.tvNewNoteNumber, item?.tipNumber != 0)
        helper?.getView<ImageView>(R.id.ivMyMenuItemPic)?.loadOss(item?.referImageUrl)
    }

}
