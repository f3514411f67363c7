package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Sub-header row placed under the expert heading, with item type 10.
 */
internal object ExpertHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return 10
    }
}
