package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Shown only when both activity lists are empty; its item type is 1.
 */
internal object EmptyActivityItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
