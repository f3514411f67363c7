/*
 * Binds agent product entries to image rows. Each row loads heopFileUrl through
 * loadOssDefaultHsePic; ExplosionProofAgencyAdapter uses these rows for its product strip.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.AgentProduct
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class ExplosionProofAgentProductAdapter(layoutResId: Int, data: List<AgentProduct>) : BaseQuickAdapter<AgentProduct, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AgentProduct) {
        // Runs on every bind, so a recycled row takes the new product's picture.
        val ivImage = helper.getView<ImageView>(R.id.itemIvCover)
        ivImage.loadOssDefaultHsePic(item.heopFileUrl)
    }
}
