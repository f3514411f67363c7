/*
 * Shows certificate photos in a list. A filled slot loads its file URL and offers a delete
 * control, while an empty slot shows a placeholder image. Taps on the photo area and on the delete
 * control reach the adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiRelateFilesItem
import com.lorvovo.hsehome.toast.loadOss

/**
 *  证书相关文件
 */

class QualifiRelateFilesAdapter(layoutResId: Int, data: MutableList<QualifiRelateFilesItem>) :
    BaseQuickAdapter<QualifiRelateFilesItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QualifiRelateFilesItem) {
        // Only positions 0 to 4 get their image, delete control and tip bound. Rows at position 5
        // and above still get their click listeners registered.
        if (helper.adapterPosition < 5) {
            if (!item.fileUrl.isNullOrEmpty()){
                helper.getView<ImageView>(R.id.ivQualificationCertificate).loadOss(item.fileUrl)
                helper.getView<TextView>(R.id.tvPhotoDelete).visibility = View.VISIBLE
            }else{
                helper.getView<ImageView>(R.id.ivQualificationCertificate).setImageDrawable(
                    ContextCompat.getDrawable(mContext,R.drawable.pic_upload_cert_photo_default))
                helper.getView<TextView>(R.id.tvPhotoDelete).visibility = View.GONE
            }
            // The tip shows only on the last item. For example, with three items only position 2
            // shows it, because 2 + 1 equals data.size.
            if (helper.adapterPosition+1 == data.size){
                helper.getView<TextView>(R.id.tvPhotoTip).visibility = View.VISIBLE
            }else{
                helper.getView<TextView>(R.id.tvPhotoTip).visibility = View.GONE
            }
        }
        helper.addOnClickListener(R.id.llQualificationCertificate)
        helper.addOnClickListener(R.id.tvPhotoDelete)

    }

}
