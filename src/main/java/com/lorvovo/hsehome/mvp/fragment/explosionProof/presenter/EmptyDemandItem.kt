package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY

/**
 * Placeholder for demands, added after DemandHeader, using EXPLOSION_PROOF_EMPTY.
 */
internal object EmptyDemandItem : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EMPTY
    }
}
