/*
 * Singleton placeholder row that the home presenter adds when both activity lists are null or
 * empty.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY

internal object EmptyActivityItem : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EMPTY
    }
}
