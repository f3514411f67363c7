/*
 * Binds company photo records to grid cells. Each cell loads picUrl into the image, and when the
 * adapter was built with showCheck it also draws a selection mark driven by the item's isSelect
 * flag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.toast.loadOss
import org.jetbrains.anko.imageResource

class EnterprisePhotoAdapter(layoutId: Int, data: List<CpyPhotoRecordItem>, showCheck: Boolean) :
    BaseQuickAdapter<CpyPhotoRecordItem, BaseViewHolder>(layoutId, data) {

    private var showCheck = true

    init {
        // The constructor argument replaces the field's default of true, so the value passed in is
        // the one used.
        this.showCheck = showCheck
    }

    override fun convert(helper: BaseViewHolder, item: CpyPhotoRecordItem) {
        val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
        ivPhoto.loadOss(item.picUrl)
        val ivCheck = helper.getView<ImageView>(R.id.ivCheck)
        if (showCheck) {
            ivCheck.visibility = View.VISIBLE
            // In check mode both branches set the alpha and the icon, so a recycled cell does not
            // keep the dimmed 0.5 look of a previously selected item.
            if (item.isSelect) {
                helper.getView<ImageView>(R.id.ivPhoto).alpha = 0.5f
                ivCheck.imageResource = R.drawable.icon_delete_red_check_selected
            } else {
                helper.getView<ImageView>(R.id.ivPhoto).alpha = 1f
                ivCheck.imageResource = R.drawable.icon_delete_gay_check_unselected
            }
        } else {
            ivCheck.visibility = View.GONE
        }


    }
}
