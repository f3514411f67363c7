/*
 * Binds activity entries to RecyclerView rows through BaseQuickAdapter, where each row shows only
 * a cover image.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class ExplosionProofActivityAdapter(layoutResId: Int, data: List<ExplosionProofActivityBean>) : BaseQuickAdapter<ExplosionProofActivityBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofActivityBean) {
        // The cover is fetched from the recycled holder and loaded on every bind, so a reused row
        // takes the current entry's image.
        val items = helper.getView<ImageView>(R.id.ivActivityCover)
        items.loadOssDefaultHsePic(item.heaAppFileUrl)
    }
}
