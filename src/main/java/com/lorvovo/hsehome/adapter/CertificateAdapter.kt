/*
 * Binds each CertificateRecord row: the photo view loads the record's picUrl through the loadOss
 * extension, and the text view shows its description.
 */
package com.lorvovo.hsehome.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.CertificateRecord
import com.lorvovo.hsehome.toast.loadOss

class CertificateAdapter(layoutResId: Int, data: MutableList<CertificateRecord>)
    : BaseQuickAdapter<CertificateRecord, BaseViewHolder>(layoutResId, data) {

    /**
     * The row layout must hold views with the ids ivPhoto and tvContent.
     */
    override fun convert(helper: BaseViewHolder, item: CertificateRecord) {
        val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
        ivPhoto.loadOss(item.picUrl)

        val tvContent = helper.getView<TextView>(R.id.tvContent)
        tvContent.text = item.description
    }
}
