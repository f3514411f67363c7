/*
 * Binds each certificate record to a row, loading its picture and showing its description, and
 * marks the photo view as a child-click target so the host's child-click listener receives photo
 * taps.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.toast.loadOss

class CertificateRecordAdapter(layoutResId: Int, data: List<CertificateRecordItem>) :
    BaseQuickAdapter<CertificateRecordItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CertificateRecordItem) {
        val iv = helper.getView<ImageView>(R.id.ivPhoto)
        iv.loadOss(item.picUrl)
        var desc = item.description
        // Strips every newline, then every ASCII space, so "A B\nC" shows as "ABC".
        desc = desc.replace("\n", "")
        desc = desc.replace(" ", "")

        helper.setText(R.id.tvDescription, desc)
        helper.addOnClickListener(R.id.ivPhoto)
    }
}
