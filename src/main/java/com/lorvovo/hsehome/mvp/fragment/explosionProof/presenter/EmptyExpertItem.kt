/*
 * Singleton row standing in for an empty expert list, added by the home presenter directly after
 * ExpertHeader.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY

/**
 * Shares EXPLOSION_PROOF_EMPTY with every other empty-section placeholder.
 */
internal object EmptyExpertItem : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EMPTY
    }
}
