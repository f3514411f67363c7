package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Shares item type 1 with every other empty-section placeholder.
 */
internal object EmptyExpertItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
