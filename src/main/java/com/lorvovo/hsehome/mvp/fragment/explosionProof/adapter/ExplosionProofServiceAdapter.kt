/*
 * Binds each explosion-proof service item to a row of name, brief and cover image, with no
 * item-specific branching or click handling.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * @Description: 防爆服务列表适配
 */
class ExplosionProofServiceAdapter(layoutResId: Int, data: List<ExplosionProofServiceBean>) : BaseQuickAdapter<ExplosionProofServiceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofServiceBean) {
        helper.setText(R.id.tvServiceTitle, item.name)
        helper.setText(R.id.tvServiceContent, item.brief)
        // Loading goes through the loadOssDefaultHsePic extension, the same path the course
        // adapter uses for its cover.
        helper.getView<ImageView>(R.id.ivServiceCover).loadOssDefaultHsePic(item.coverIdUrl)
    }
}
