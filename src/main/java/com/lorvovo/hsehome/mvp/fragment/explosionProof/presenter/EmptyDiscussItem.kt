package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY

/**
 * Placeholder for questions, added after QuestionHeader, using EXPLOSION_PROOF_EMPTY.
 */
internal object EmptyDiscussItem : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_EMPTY
    }
}
