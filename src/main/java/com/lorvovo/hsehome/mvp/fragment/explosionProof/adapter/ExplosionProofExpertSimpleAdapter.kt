/*
 * Binds expert entries to compact rows with a cover image, name and heeTitle.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.toast.loadOss

class ExplosionProofExpertSimpleAdapter(layoutResId: Int, data: List<ExlposionProofExpertBean>) : BaseQuickAdapter<ExlposionProofExpertBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExlposionProofExpertBean) {
        val items = helper.getView<ImageView>(R.id.itemIvCover)
        // heeFileUrlQ is preferred; when it is null or empty, heeFileUrl loads instead. The image
        // goes through loadOss rather than the default-picture loader.
        val url = if (item.heeFileUrlQ.isNullOrEmpty()) item.heeFileUrl else item.heeFileUrlQ
        items.loadOss(url)

        helper.setText(R.id.itemTvName, item.showname)
                .setText(R.id.itemTvContent, item.heeTitle)

    }

}
