/*
 * Binds expert content entries to rows that show only a cover image, loaded from hecAppFileUrl
 * through loadOssDefaultHsePic.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertContentBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class ExplosionProofExpertContentAdapter(layoutResId: Int, data: List<ExplosionProofExpertContentBean>) : BaseQuickAdapter<ExplosionProofExpertContentBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofExpertContentBean) {
        // Runs on each bind, so a recycled row takes the new entry's image.
        val items = helper.getView<ImageView>(R.id.itemIvCover)
        items.loadOssDefaultHsePic(item.hecAppFileUrl)
    }
}
