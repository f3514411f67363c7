package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 防爆的模块头部
 */
data class ExplosionProofModuleHead(
    var title: String = "",
) : MultiItemEntity {
    override fun getItemType(): Int {
        // The multi-item adapter picks the layout by this type; keep it distinct from the news
        // type EXPLOSION_PROOF_NEWS.
        return EXPLOSION_PROOF_HEAD
    }
}
