package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Sub-header row placed under the question heading, with item type 4.
 */
internal object QuestionHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return 4
    }
}
