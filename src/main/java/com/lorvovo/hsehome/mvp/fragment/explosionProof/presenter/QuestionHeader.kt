package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_QA_HEAD

/**
 * Sub-header row placed under the question heading, with item type EXPLOSION_PROOF_QA_HEAD.
 */
internal object QuestionHeader : MultiItemEntity {
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_QA_HEAD
    }
}
