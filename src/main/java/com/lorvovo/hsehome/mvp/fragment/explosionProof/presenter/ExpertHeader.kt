package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EXPERT_HEAD

/**
 * Sub-header row placed under the expert heading, with item type EXPLOSION_PROOF_EXPERT_HEAD.
 */
internal object ExpertHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EXPERT_HEAD
    }
}
