package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_DEMAND_HEAD

/**
 * Sub-header row placed under the demand heading, with item type EXPLOSION_PROOF_DEMAND_HEAD.
 */
internal object DemandHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_DEMAND_HEAD
    }
}
