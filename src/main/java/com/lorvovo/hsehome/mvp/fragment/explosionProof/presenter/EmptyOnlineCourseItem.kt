package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Placeholder for online courses, using the shared empty item type 1.
 */
internal object EmptyOnlineCourseItem : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
