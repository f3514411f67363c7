/*
 * A serializable list header holding a title, which the multi-type adapter renders under the
 * HOME_RECOMMEND_HEAD item type.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class HomeRecommendHead(
    val title: String,
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = HOME_RECOMMEND_HEAD
}
