package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_AGENCY_HEAD

/**
 * Sub-header row placed under the agency heading, with item type EXPLOSION_PROOF_AGENCY_HEAD.
 */
internal object MechanismHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_AGENCY_HEAD
    }
}
