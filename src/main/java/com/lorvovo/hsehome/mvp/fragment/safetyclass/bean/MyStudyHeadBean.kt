/*
 * Header row for a multi-type list adapter, holding a title and type string.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
data class MyStudyHeadBean(
    val title: String, val type: String
) : Serializable, MultiItemEntity {
    /**
     * Returns 1001 whatever the title or type, so every header shares one view type.
     */
    override fun getItemType(): Int {
        return 1001
    }

}
