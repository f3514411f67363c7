package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY

/**
 * Placeholder for agencies, added after MechanismHeader, using EXPLOSION_PROOF_EMPTY.
 */
internal object EmptyAgencyItem : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EMPTY
    }
}
