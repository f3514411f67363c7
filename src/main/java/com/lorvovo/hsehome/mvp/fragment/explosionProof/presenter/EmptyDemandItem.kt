package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Placeholder for demands, added after DemandHeader, using empty type 1.
 */
internal object EmptyDemandItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
