package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Placeholder for services, using the shared empty item type 1.
 */
internal object EmptyServiceItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
