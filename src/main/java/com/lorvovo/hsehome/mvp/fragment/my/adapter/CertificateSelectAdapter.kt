/*
 * Renders a certificate list in which a row shows the checked icon only when its ctaId equals
 * selected.ctaId, so at most one id is marked at a time. Callers replace selected and must rebind
 * the rows for the icons to change.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean

class CertificateSelectAdapter(layoutResId: Int, data: MutableList<CertificateModeBean>?) :
    BaseQuickAdapter<CertificateModeBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts with id "-1", so no row is checked until a caller assigns a real item.
     */
    var selected = CertificateModeBean("-1")
    override fun convert(helper: BaseViewHolder, item: CertificateModeBean) {
        helper.getView<ImageView>(R.id.ivCheck).setImageResource(
            if (item.ctaId == selected.ctaId) R.drawable.icon_check
            else R.drawable.icon_un_check
        )
        helper.setText(R.id.itemTvContent, item.ctaCertTitle)
        helper.addOnClickListener(R.id.clCertificateRoot)
        helper.addOnClickListener(R.id.chipGroup)
        // setGone shows the view when the flag is true, so rows with ctaId "-1" hide the chip
        // group and the red dot.
        helper.setGone(R.id.chipGroup, item.ctaId != "-1")
        helper.setGone(R.id.ivRedDot, item.ctaId != "-1")
    }

}
