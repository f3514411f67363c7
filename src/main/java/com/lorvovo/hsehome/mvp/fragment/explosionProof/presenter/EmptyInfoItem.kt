package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Placeholder for the information section, using the shared empty type 1.
 */
internal object EmptyInfoItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
