package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Placeholder for questions, added after QuestionHeader, using empty type 1.
 */
internal object EmptyDiscussItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
